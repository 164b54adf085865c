/*
 * Links frames: each frame gives the frame it delegates to through getDelegate.
 */
package unnamed;

public interface StackFrame {
    StackFrame getDelegate();
}
