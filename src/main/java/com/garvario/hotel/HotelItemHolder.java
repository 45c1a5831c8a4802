/*
 * Plain holder for one hotel row's views plus the owning HotelRoomAdapter. The view fields are
 * public and stay null until they are assigned from outside.
 */
package com.garvario.hotel;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 酒店项封装类
 */
class HotelItemHolder {
    public TextView nameView;  // 展示酒店名称
    public TextView priceView; //展示酒店价格
    //展示标签
    public LinearLayout container;
    public TextView tagView;
    public TextView addressView; //展示酒店地址
    public Button actionButton; //操作
    public TextView rankView;
    public TextView distanceView;
    final HotelRoomAdapter adapter;

    HotelItemHolder(HotelRoomAdapter hotelRoomAdapter) {
        super();
        adapter = hotelRoomAdapter;
    }
}
