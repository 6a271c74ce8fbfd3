package com.cynetix.smartsearch.comm;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Sender thread that sends queued packets in the order they were added, at most one every 100 ms.
 */
public class SocketSend extends Thread {
	
	private boolean m_bThreadRun = false;
	private List<byte[]> m_SendList = null;

	public SocketSend(Context context) {
		m_SendList = new ArrayList<byte[]>();
	}
	
	public void putSendData(byte[] bSend){
		if(m_SendList != null){
			m_SendList.add(bSend);
		}
	}
	
	@Override
	public void run() {
		super.run();
		m_bThreadRun = true;
		
		while(m_bThreadRun){
			synchronized (m_SendList) {
				// A packet that keeps failing stays at the head of the queue, so everything queued
				// behind it waits.
				if(m_SendList.size() > 0){
					byte[] send = (byte[]) m_SendList.get(0);
					// Keep the packet queued until it is sent successfully
					if (SocketManager.sendMsg(send) == SocketManager.COMM_SUCCESS) {
						m_SendList.remove(0);				
					}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}	
	}
	
	public void Release(){
		Log.e("ImageAR", "Sender Release");
		
		if(m_bThreadRun){
			// The loop ends after its current pass. Packets still queued are cleared without being
			// sent.
			m_bThreadRun = false;
		}
		
		if(m_SendList != null){
			m_SendList.clear();
			m_SendList = null;
		}
	}
}
