/*
 * Holds the one download node shared through InfoManager.root(), so every view sees the same
 * progress.
 */
package fm.qingting.kadai.qtradio.model;

public class RootNode {
	public OtherVersionDownloadNode mOvDownloadNode = new OtherVersionDownloadNode();
}
