// Stand-in for the icon ad SDK's loader: keeps its cells and whether it is loading.
package jp.maru.mrd;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class IconLoader<T> {

	private final List<IconCell> cells = new ArrayList<IconCell>();
	private boolean loading;

	public IconLoader(String mediaCode, Context context) {
	}

	public void setRefreshInterval(int seconds) {
	}

	void add(IconCell cell) {
		cells.add(cell);
	}

	public List<IconCell> getCells() {
		return cells;
	}

	public void startLoading() {
		loading = true;
	}

	public void stopLoading() {
		loading = false;
	}

	public boolean isLoading() {
		return loading;
	}
}
