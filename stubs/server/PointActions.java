// Stands for the backend's U-coin (优币) accounts: each user's balance and its history.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A user's U-coins are the user's "uCoins" (yuan, decimal text); their moves are state "pointFlows" {userId,
 * transAmount, transChanlNo, transChanlNoName, transCode, transCodeName, transCount, transDate, transStatus}.
 * <ul>
 * <li>userPointAction {userId} -> [{acountNo, acountName, exchangeRate, timeliness, marketValue}].</li>
 * <li>userPointHistoryAction {userId, acountNo} (paged) -> [FLOW] newest first, totalCount.</li>
 * </ul>
 */
final class PointActions {
	private PointActions() {
	}

	static void register(final StubServer server) {
		final State s = server.state;
		server.gateway.action("userPointAction", req -> {
			JsonObject user = Records.user(s, req.text("userId"));
			if (user == null) {
				return Reply.fail("100001", "用户不存在");
			}
			JsonObject account = new JsonObject();
			account.addProperty("acountNo", "UB" + Records.text(user, "userId"));
			account.addProperty("acountName", "优币账户");
			account.addProperty("exchangeRate", "1");
			account.addProperty("timeliness", "长期有效");
			account.addProperty("marketValue", Records.text(user, "uCoins").isEmpty() ? "0" : Records.text(user, "uCoins"));
			JsonArray accounts = new JsonArray();
			accounts.add(account);
			return Reply.ok(accounts);
		});
		server.gateway.action("userPointHistoryAction", req -> {
			if (Records.user(s, req.text("userId")) == null) {
				return Reply.fail("100001", "用户不存在");
			}
			JsonArray flows = new JsonArray();
			JsonArray all = Records.list(s, "pointFlows");
			for (int i = all.size() - 1; i >= 0; i--) {
				JsonElement e = all.get(i);
				if (Records.text(e.getAsJsonObject(), "userId").equals(req.text("userId"))) {
					JsonObject f = e.getAsJsonObject().deepCopy();
					f.remove("userId");
					flows.add(f);
				}
			}
			return Reply.ok(Records.page(flows, req.currentPage, req.pageSize)).total(flows.size());
		});
	}
}
