/*
 * Callbacks through which a host is told that an ad arrived or failed to arrive.
 */
package com.evteria.sundry;

// 广告接收监听，由宿主应用通过 AdView.setReceiveAdListener 传入
public interface AdListener {

	public void onReceiveAd();

	public void onFailedToReceiveAd();
}
