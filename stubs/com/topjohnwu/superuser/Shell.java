/*
 * Stand-in for libsu's Shell (com.github.topjohnwu.libsu), which is not served on Maven Central.
 * It holds only the members the app calls. Each command runs for real in a new `/bin/sh -c` on
 * this machine; root is what the shell itself reports (`id -u` prints 0). With FLAG_NON_ROOT_SHELL,
 * a root process drops to user nobody first, as libsu then starts `sh` instead of `su`.
 */
package com.topjohnwu.superuser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class Shell {
    public static final int FLAG_NON_ROOT_SHELL = 1;
    public static final int FLAG_REDIRECT_STDERR = 8;

    public static boolean enableVerboseLogging;
    private static Builder defaultBuilder = Builder.create();

    public static void setDefaultBuilder(Builder builder) {
        defaultBuilder = builder;
    }

    /** Whether the shell runs as root. */
    public static Boolean isAppGrantedRoot() {
        // Unlike libsu, which reports a stored root status and can give null before any shell
        // exists, this stub runs id -u on every call and gives only true or false.
        Result result = cmd("id -u").exec();
        return result.isSuccess() && result.getOut().equals(List.of("0"));
    }

    public static Job cmd(String... commands) {
        return new Job(defaultBuilder, String.join("\n", commands));
    }

    public static final class Builder {
        int flags;
        long timeoutSeconds = 20;

        public static Builder create() {
            return new Builder();
        }

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public Builder setTimeout(long seconds) {
            this.timeoutSeconds = seconds;
            return this;
        }
    }

    public static final class Job {
        private final Builder builder;
        private final String script;

        Job(Builder builder, String script) {
            this.builder = builder;
            this.script = script;
        }

        /**
         * Every job starts a new /bin/sh process, so a changed directory or variable does not
         * carry over to the next job, unlike the single persistent shell that libsu keeps.
         */
        public Result exec() {
            List<String> command = new ArrayList<>();
            if ((builder.flags & FLAG_NON_ROOT_SHELL) != 0) {
                command.addAll(Arrays.asList("setpriv", "--reuid=65534", "--regid=65534", "--clear-groups"));
            }
            command.addAll(Arrays.asList("/bin/sh", "-c", script));
            try {
                Process process = new ProcessBuilder(command)
                    .redirectErrorStream((builder.flags & FLAG_REDIRECT_STDERR) != 0)
                    .start();
                process.getOutputStream().close();
                byte[] err = process.getErrorStream().readAllBytes();
                byte[] out = process.getInputStream().readAllBytes();
                if (!process.waitFor(builder.timeoutSeconds, TimeUnit.SECONDS)) {
                    process.destroyForcibly();
                    return new Result(-1, lines(out), List.of("timed out"));
                }
                return new Result(process.exitValue(), lines(out), lines(err));
            } catch (IOException e) {
                return new Result(-1, List.of(), List.of(String.valueOf(e.getMessage())));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return new Result(-1, List.of(), List.of("interrupted"));
            }
        }

        private static List<String> lines(byte[] bytes) {
            String text = new String(bytes, StandardCharsets.UTF_8);
            return text.isEmpty() ? List.of() : Arrays.asList(text.split("\n"));
        }
    }

    public static final class Result {
        private final int code;
        private final List<String> out;
        private final List<String> err;

        Result(int code, List<String> out, List<String> err) {
            this.code = code;
            this.out = out;
            this.err = err;
        }

        public boolean isSuccess() {
            return code == 0;
        }

        public List<String> getOut() {
            return out;
        }

        public List<String> getErr() {
            return err;
        }
    }
}
