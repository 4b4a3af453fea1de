package com.iflytek.ichang.activity;

/** A page of flower senders of a dynamic; the same handling as by works. */
class FlowerByDeviceResponseListener extends FlowerByUserResponseListener {
    FlowerByDeviceResponseListener(FlowerUserActivity activity) {
        super(activity);
    }
}
