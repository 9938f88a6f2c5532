// Stand-in for Blankj utilcode StringUtils under the real name in the obfuscated package (used by IntentRouter):
// the same class set as c.g.a.c.w4 and com.blankj.utilcode.util.StringUtils.
package c.g.a.c;

public class StringUtils extends w4 {
}
