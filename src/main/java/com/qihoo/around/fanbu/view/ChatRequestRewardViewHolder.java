package com.qihoo.around.fanbu.view;

/** A "please reward me" bubble. */
class ChatRequestRewardViewHolder extends ChatNormalViewHolder {
}
