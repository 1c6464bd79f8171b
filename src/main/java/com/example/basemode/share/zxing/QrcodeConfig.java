/*
 * Style options read by QrcodeView: three groups created once with public fields, filled in before
 * the config is passed to setQrCodeConfig; colors are ARGB ints.
 */
package com.example.basemode.share.zxing;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 二维码样式
 */
public class QrcodeConfig {
    public final Data data = new Data();
    public final Position position = new Position();
    public final Logo logo = new Logo();

    /** 数据点 */
    public static class Data {
        /**
         * Null or empty content makes encoding fail, and the view then draws nothing.
         */
        public String content;
        /** 方形点的颜色；圆点样式下为相邻圆点之间连接的颜色 */
        public int color = Color.BLACK;
        /** 圆点的颜色 */
        public int pointColor = Color.BLACK;
        /** 四周留白，单位为码点 */
        public int margin = 1;
        /** 0：方形，1：圆点 */
        public int pointType;
    }

    /** 三个定位角：外框与中心块；类型 0：方形，1：圆形，2：圆角 */
    public static class Position {
        public int outerType;
        public int outerColor = Color.BLACK;
        public int innerType;
        public int innerColor = Color.BLACK;
    }

    /** 中心图标 */
    public static class Logo {
        public Bitmap bitmap;
        /** 0：不画，1：白底圆角方形，2：圆形 */
        public int type;
        /** 占二维码宽度的百分比 */
        public int size = 20;
    }
}
