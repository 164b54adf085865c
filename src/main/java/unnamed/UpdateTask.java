package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.voidteam.modmanager.ui.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Modes 0 and 1 form the update flow: 0 downloads the APK and posts the install step, and on any
 * Exception it posts mode 1.
 */
public final class UpdateTask implements Runnable {
    public final Object second;        // SplashActivity hoặc FragmentInfo
    public final Object first;          // updateUrl (String) hoặc FragmentInfo
    public final Object third;          // MainOverlay hoặc ViewMap
    public final boolean flag;
    // 0: tải bản cập nhật, 1: tải lỗi -> mở trình duyệt, 2: kiểm tra fragment
    public final int mode;

    public UpdateTask(String updateUrl, SplashActivity activity, MainOverlay progressDialog, boolean flag) {
        this.mode = 0;
        this.first = updateUrl;
        this.second = activity;
        this.third = progressDialog;
        this.flag = flag;
    }

    public UpdateTask(FragmentInfo inInfo, FragmentInfo outInfo, boolean flag, ViewMap lastInViews) {
        this.mode = 2;
        this.first = inInfo;
        this.second = outInfo;
        this.flag = flag;
        this.third = lastInViews;
    }

    /**
     * This takes the same argument types as the mode 0 constructor in a different order; the order
     * alone selects mode 1.
     */
    public UpdateTask(MainOverlay progressDialog, SplashActivity activity, String updateUrl, boolean flag) {

        this.mode = 1;
        this.third = progressDialog;
        this.second = activity;
        this.first = updateUrl;
        this.flag = flag;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        boolean flag = this.flag;
        // Các biến đầu vào / context
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch(mode) {
            case 0:
                String updateUrl = (String) first;
                SplashActivity activity = (SplashActivity) second;
                MainOverlay overlay = (MainOverlay) third;
                // Kiểm tra null cho các biến tham số
                Intrinsics.checkParam("$updateUrl", updateUrl);
                Intrinsics.checkParam("this$0", activity);
                Intrinsics.checkParam("$progressDialog", overlay);
                // Tạo OkHttpClient và gửi yêu cầu tải updateUrl
                try {
                    // The 60-second read timeout applies to each wait for data, not to the whole
                    // download.
                    Response response = (new OkHttpClient.Builder())
                            .connectTimeout(30L, TimeUnit.SECONDS)
                            .readTimeout(60L, TimeUnit.SECONDS)
                            .followRedirects(true)
                            .followSslRedirects(true)
                            .build()
                        .newCall((new Request.Builder())
                            .url(updateUrl)
                            .build())
                        .execute();
                    // Nếu phản hồi không thành công, ném Exception với mã lỗi trong message
                    if (!response.isSuccessful()) {
                        response.close();
                        // The status code stays readable after close; this throw lands in the
                        // browser fallback below.
                        throw new Exception("HTTP " + response.code());
                    }
                     // Lấy ResponseBody (body của phản hồi server)
                    ResponseBody body = response.body();
                    if (body == null) {
                        // Nếu body == null, ném Exception để báo lỗi phản hồi rỗng
                        throw new Exception("Empty response");
                    }
                    // Lấy kích thước tổng của body để biết khi nào tải xong
                    long contentLength = body.contentLength();
                    // Tạo InputStream từ body, nhận dữ liệu từ server về client theo kiểu stream
                    InputStream input = body.byteStream();
                    // Tạo file lưu tạm file APK trong thư mục cache
                    File apkFile = new File(activity.getCacheDir(), "voidmod_update.apk");
                    // Nếu file tồn tại, xóa để tạo lại
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }
                    // Mở stream ghi vào file lưu trữ
                    FileOutputStream output = new FileOutputStream(apkFile);
                    // Đọc dữ liệu vào
                    byte[] buffer = new byte[8192];
                    long downloaded = 0L;

                    try {
                        try {
                            while(true) {
                                // Đọc dữ liệu từ input stream vào buffer,
                                // trả về số byte đọc được
                                int read = input.read(buffer);
                                // Nếu không còn dữ liệu, thì read = -1, kết thúc
                                if (read == -1) {
                                    break;
                                }
                                // Ghi dữ liệu vừa đọc vào file APK
                                output.write(buffer, 0, read);
                                downloaded += read;
                                // Nếu biết kích thước tổng (> 0)
                                // thì tính toán phần trăm và cập nhật giao diện
                                if (contentLength > 0L) {
                                    // Example: 5242880 of 10485760 bytes gives 50 percent, "5.0"
                                    // and "10.0" MB; the format uses the default locale.
                                    int percent = (int)(downloaded * 100L / contentLength);
                                    String downloadedMb = String.format("%.1f", downloaded / 1048576.0);
                                    String totalMb = String.format("%.1f", contentLength / 1048576.0);
                                    // One task is posted per read of up to 8192 bytes, so large
                                    // files queue many progress updates on the main thread.
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    ProgressUpdateTask progressTask = new ProgressUpdateTask(activity, overlay, percent, downloadedMb, totalMb);
                                    handler.post(progressTask);
                                }
                            }
                        } catch (Throwable writeError) {
                            // Đóng file APK rồi ném lại lỗi
                            TaskExecutor.closeFinally(output, writeError);
                            throw writeError;
                        }
                        // Output is closed before input, so the APK file is complete before the
                        // install task runs.
                        TaskExecutor.closeFinally(output, null);
                    } catch (Throwable readError) {
                        // Đóng input stream rồi ném lại lỗi
                        TaskExecutor.closeFinally(input, readError);
                        // Throwables that are not Exceptions escape the catch below and skip the
                        // browser fallback.
                        throw readError;
                    }
                    TaskExecutor.closeFinally(input, null);
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    // Install is posted only after the whole body was written and both streams
                    // closed.
                    UiTask installTask = new UiTask(overlay, activity, apkFile, 4);
                    mainHandler.post(installTask);
                    // This return keeps the success path from also posting the fallback.
                    return;
                } catch (Exception failure) {
                }
                // Tải lỗi: chuyển sang mở trình duyệt
                Handler fallbackHandler = new Handler(Looper.getMainLooper());
                // Swapping the argument order builds the mode 1 task; flag is carried through.
                UpdateTask fallbackTask = new UpdateTask(overlay, activity, updateUrl, flag);
                fallbackHandler.post(fallbackTask);
                return;
            case 1:
                MainOverlay progressDialog = (MainOverlay)third;
                SplashActivity ctx = (SplashActivity)second;
                String urlApk = (String)first;
                Intrinsics.checkParam("$progressDialog", progressDialog);
                Intrinsics.checkParam("this$0", ctx);
                Intrinsics.checkParam("$updateUrl", urlApk);
                // The dialog is dismissed even when the activity is finishing, so it never stays
                // open.
                progressDialog.dismiss();
                // Toast and browser launch are skipped for a finishing or destroyed activity.
                if (!ctx.isFinishing() && !ctx.isDestroyed()) {
                    Toast.makeText(ctx, "Tải thất bại, mở trình duyệt...", Toast.LENGTH_SHORT).show();

                    // A missing browser or a bad URL is ignored; finishAffinity still runs when
                    // flag is set.
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlApk));
                        ctx.startActivity(browserIntent);
                    } catch (Exception ignored) {
                    }

                    // When flag is set, every activity in this task is closed after the browser
                    // opens.
                    if (flag) {
                        ctx.finishAffinity();
                    }
                }

                return;
            // Any mode other than 0 or 1 lands here; it only requires both fragments to be
            // non-null.
            default:
                FragmentInfo inInfo = (FragmentInfo)first;
                FragmentInfo outInfo = (FragmentInfo)second;
                ViewMap lastInViews = (ViewMap)third;
                FragmentItem inFragment = inInfo.fragment;
                FragmentItem outFragment = outInfo.fragment;
                Intrinsics.checkParam("inFragment", inFragment);
                Intrinsics.checkParam("outFragment", outFragment);
        }
    }
}
