/*
 * Maps each navigation face to its drawable resources. Only CONFIRM and SEND have their own
 * images; every other face falls back to the back drawables.
 */
package fm.qingting.kadai.qtradio.view.navigation;

import fm.qingting.yeshixinguancha.qtradio.R;

public enum NaviFaceType {
	BACK,
	EDIT, MENU, DOWNLOAD, SEARCH, ADD,
	CONFIRM, SEND;

	/**
	 * The "_s" drawables are the highlighted state paired with getNormalRes.
	 */
	public int getHighlightRes() {
		int id = R.drawable.navi_back_s;
		switch(this)
		{ 
		case CONFIRM:
			id=R.drawable.navi_confirm_s;
			break;
		case SEND:
			id=R.drawable.navi_send_s;
			break;
		}			
		return id;
	}

	public int getNormalRes() {
		int id = R.drawable.navi_back;
		switch(this)
		{
		case CONFIRM:
			id=R.drawable.navi_confirm;
			break;
		case SEND:
			id=R.drawable.navi_send;
			break;
		}
		return id;
	}
}
