package com.example.bodymnq.body;

/**
 * Builder calls of a custom toast. Each returns the toast itself so the calls can be chained.
 */
public interface CustomToastListener {
    // 内容为 HTML
    CustomToastListener SetMessage(String message);

    CustomToastListener SetGravity(int gravity);

    CustomToastListener SetGravity(int gravity, int xOffset, int yOffset);

    // 显示时长(毫秒)
    CustomToastListener SetLength(int length);

    CustomToastListener SetLength(int length, int interval);

    // 是否上浮
    CustomToastListener SetCanMove(boolean move);
}
