// Stand-in for China Telecom's billing SDK (cn.egame.terminal.paysdk), which cannot be had here:
// the listener of a purchase; the EgamePay stand-in only ever calls payFailed.
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener
{
	void paySuccess(Map<String, String> params);

	void payFailed(Map<String, String> params, int errorInt);

	void payCancel(Map<String, String> params);
}
