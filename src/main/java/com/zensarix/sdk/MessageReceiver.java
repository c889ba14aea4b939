/*
 * Handles each packet from the SDK manager by parsing its text as JSON and dispatching on the
 * integer field "t". Type 1 confirms the connection and refreshes the client id and sn. Types 2
 * and 3 carry push messages, which are recorded and shown once per mid. Types 100 and above go to
 * the IM manager. The empty object "{}" only resets the disconnect counter. Every failure is
 * caught and printed, and the packet is still reported as handled.
 */
package com.zensarix.sdk;

import org.json.JSONObject;

/**
 * 消息接收者
 */
class MessageReceiver implements ZensarixSDKManager.PacketListener {
	/**
	 * 日志Tag
	 */
	private static final String TAG = MessageReceiver.class.getSimpleName();

	private ZensarixSDKManager sdkManager;
	private ZensarixIMManager imManager;
	protected MessageReceiver(ZensarixSDKManager sdkManager) {
		this.sdkManager = sdkManager;
		this.imManager = ZensarixIMManager.getInstance(sdkManager);
	}

	@Override
    public final boolean onPacket(Packet packet) {
      	try {
            String str = packet.toString();
            // 空数据包
            if (str.equals("{}")) {
                // 将连续断线次数重置为0
                sdkManager.getDisconnectCount().set(0);
                return true;
            }
            // 处理数据包
            JSONObject jsonObject = new JSONObject(str);
            // A missing "t" gives "" from getString, so parseInt throws and the catch below drops
            // the packet; values 0, 4 to 99 and negatives match no branch and are ignored.
            int t = Integer.parseInt(getString(jsonObject, "t"));
            packet.setType(t);
            if (t == 1) {
                String clientId = getString(jsonObject, "c");
                if (allNotEmpty(clientId)) {
                    Logger.log("read,clientId = " + clientId);
                    if (!sdkManager.getClientId().equals(clientId)) {
                        sdkManager.setClientId(clientId);
                    }
                    // 重置重连频率计数
                    sdkManager.setReconnectCount(0);
                    // 设置本次运行后端已为在线
                    if (sdkManager.getOnlineState() != 1) {
                        sdkManager.setOnlineState(1);
                    }
                    // 将连续断线次数重置为0
                    sdkManager.getDisconnectCount().set(0);
                    // 删除通知上的帐号错误提示
                    NotificationHelper.cancelAccountError(sdkManager.context, clientId);
                }
                // 更新sn
                String nextSn = getString(jsonObject, "sn");
                if (allNotEmpty(nextSn)) {
                    sdkManager.setSn(nextSn);
                }
                //处理im连接成功之后的事件
                if (imManager.getOwner() != null) {
                	// Runs on every type 1 packet as long as the IM manager has an owner, even
                	// when the client id was blank.
                	imManager.im_innerconnect();
                }
            } else if (t == 2 || t == 3) {
                String sn = getString(jsonObject, "sn");
                String msg = getString(jsonObject, "msg");
                String mid = getString(jsonObject, "mid");
                String gm = getString(jsonObject, "gm");
                if (allNotEmpty(sn, msg, mid, gm)) {
                    // 记录收到此包的状态
                    sdkManager.recordPacket(t, mid, Integer.parseInt(gm));
                    // 更新mid及gm记录
                    sdkManager.setMid(mid);
                    sdkManager.setGm(gm);

                    // 解析收到的Message
                    JSONObject msgJsonObject = new JSONObject(msg);
                    String title = getString(msgJsonObject, "title");
                    // getInt yields -1 when channel is absent or not an integer, and that -1 is
                    // passed on to the notification.
                    int channel = getInt(msgJsonObject, "channel");
                    String description = getString(msgJsonObject, "description");
                    String body = getString(msgJsonObject, "body");
					if (allNotEmpty(title, description, body)) {
						// The notification is shown at most once per mid: a repeated delivery of
						// the same mid finds the receipt and is skipped.
						if (!ReceiptStore.hasReceived(sdkManager.context, mid)) {
							NotificationHelper.showNotification(sdkManager.context, 2, channel, title, description, body);
							ReceiptStore.markReceived(sdkManager.context, mid);
						}
					}
                    // Runs whenever the outer fields were valid, even if the message lacked a
                    // title, description or body.
                    ReceiptStore.persist(sdkManager.context);
                }
            } else if (t >= 100) {
            	/*
            	 * IM消息处理
            	 */
            	sdkManager.getImmanager().dealRead(t, jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


	/**
	 * 给定一个JSONObject和一个key，返回对应字符串的值，如果对应的值为null，则返回""
	 * 
	 * @param jsonObject
	 *            JSONObject对象
	 * @param key
	 *            key
	 * @return String
	 */
	private static String getString(JSONObject jsonObject, String key) {
		String value = "";
		try {
			// get throws for a missing key, and the catch leaves the result as ""; a JSON null
			// comes back as the string "null", which passes allNotEmpty.
			Object objValue = jsonObject.get(key);
			if (objValue != null) {
				value = objValue.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 给定一个JSONObject和一个key，返回对应整形的值，如果对应的值不存在，则返回-1
	 * 
	 * @param jsonObject
	 *            JSONObject对象
	 * @param key
	 *            key
	 * @return int
	 */
	private static int getInt(JSONObject jsonObject, String key) {
		int value = -1;
		try {
			value = Integer.parseInt(getString(jsonObject, key));
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * 如果给定的值均不为空（非null且trim().length()>0），则返回true
	 * 
	 * @return boolean 如果给定的值均不为空，则返回true
	 */
	private static boolean allNotEmpty(Object... objectsOfString) {
		boolean isAnyEmpty = false;
		for (Object objectItem : objectsOfString) {
			// A value counts as empty when it is null or only whitespace; with no arguments the
			// method returns true.
			if (objectItem == null || objectItem.toString().trim().length() == 0) {
				isAnyEmpty = true;
				break;
			}
		}
		return !isAnyEmpty;
	}
}
