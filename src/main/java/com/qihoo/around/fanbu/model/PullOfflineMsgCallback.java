package com.qihoo.around.fanbu.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 拉取离线消息的回调
 */
public interface PullOfflineMsgCallback {
    /**
     * 查找结果回调
     * @param orderIds 消息的序号 List ， 保证消息发送顺序
     * @param resultByQid <qid,ChatMessage>的map
     */
    public void result(ArrayList<String> orderIds, HashMap<String, ArrayList<PrivateChatMessage>> resultByQid);
}
