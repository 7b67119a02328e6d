/*
 * Holds a downloadable version's display name, download url and package name. A package name
 * without a dot is expanded, so "abc" becomes "fm.qingting.abc.qtradio".
 */
package fm.qingting.kadai.qtradio.view;

public class VersionInfo {
	private static final String PATTERN_DOT= ".";
	public String name = "";
    public String packageName;
    private String subName;
	public String url;
	
	public VersionInfo( String name, String url, String packageName) {
		this.name = name;
		this.url = url;
		parsePackageName(packageName);
	}
    
	private void parsePackageName(String packageName) {
		if (packageName != null) {
			if (packageName.contains(PATTERN_DOT)) {
				this.packageName = packageName;
			} else {
				this.packageName = "fm.qingting." + packageName + ".qtradio";
			}
		}
	}


	/**
	 * Builds the file name from packageName plus ".apk" on first call and caches it; with no url
	 * it returns null and caches nothing.
	 */
	public String getSubName(){
		if(url==null) return null;
		if(subName==null)
			subName = packageName+".apk";
		return subName;
	}
}
