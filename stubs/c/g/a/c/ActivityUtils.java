// Stand-in for Blankj utilcode ActivityUtils under the real name in the obfuscated package (c.g.a.c.ActivityUtils,
// used by IntentRouter): the same class set as c.g.a.c.d_2 and com.blankj.utilcode.util.ActivityUtils.
package c.g.a.c;

public class ActivityUtils extends d_2 {
}
