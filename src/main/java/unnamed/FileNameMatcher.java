package unnamed;

import java.io.File;

public final class FileNameMatcher extends BaseLambda implements ObjectFunction {

    public final String prefix;   // Capture biến cần thiết

    // 0: so khớp tên file, còn lại: nối prefix vào trước dòng
    public final int mode;

    public FileNameMatcher(String prefix, int mode) {
        super(1);
        this.mode = mode;
        this.prefix = prefix;
    }

    /**
     * Mode 0 is true only for a regular file whose name equals prefix exactly; other modes cast
     * value to String, and a null value appends the text null.
     */
    @Override
    public final Object invoke(Object value) {
        switch(this.mode) {
            case 0:
                File file = (File)value;
                Intrinsics.checkParam("it", file);
                return file.isFile() && Intrinsics.isEqual(file.getName(), this.prefix);
            default:
                return this.prefix + (String)value;
        }
    }
}
