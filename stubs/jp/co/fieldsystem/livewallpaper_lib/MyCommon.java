// Stand-in for the live-wallpaper library's common helper, which can't be had: a small working
// replacement written from its callers in this app.
package jp.co.fieldsystem.livewallpaper_lib;

public class MyCommon {
	/** The value of the static int field name of c, such as a drawable id of R.drawable. */
	public int getClassMember(Class<?> c, String name) {
		try {
			return c.getField(name).getInt(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(c.getName() + "." + name, e);
		}
	}
}
