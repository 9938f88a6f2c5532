// Stand-in for Blankj utilcode ClipboardUtils under the real name in the obfuscated package (used by IntentRouter):
// the same class set as c.g.a.c.s0 and com.blankj.utilcode.util.ClipboardUtils.
package c.g.a.c;

public class ClipboardUtils extends s0 {
}
