package cn.pridalio.youjifu.fragment;

import org.json.JSONObject;

import cn.pridalio.youjifu.net.CallBack;

/**
 * Reply of column/columnQuery.htm (data: the home template tree): a tree of another version than
 * the one shown is kept as the cache and the home page is built from it.
 */
class ColumnQueryCallback implements CallBack {
	private final FragmentHome fragment;

	ColumnQueryCallback(FragmentHome fragment) {
		this.fragment = fragment;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		try {
			JSONObject reply = new JSONObject(entString);
			if (!serviceSuccessful || !reply.optBoolean("status")) {
				return;
			}
			String tree = reply.getJSONObject("data").toString();
			fragment.parseColumnTree(tree);
			int version = Integer.parseInt(fragment.treeData.TREE_VERSION);
			if (version != fragment.treeVersion) {
				fragment.saveColumnCache(tree);
				fragment.buildTemplates();
				fragment.treeVersion = version;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
