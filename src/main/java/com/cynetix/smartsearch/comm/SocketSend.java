package com.cynetix.smartsearch.comm;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Sender thread that sends queued packets in the order they were added, at most one every 100 ms.
 */
public class SocketSend extends Thread {
	
	private volatile boolean m_bThreadRun = false;
	private List<byte[]> m_SendList = null;

	public SocketSend(Context context) {
		m_SendList = new ArrayList<byte[]>();
	}
	
	public void putSendData(byte[] bSend){
		if(m_SendList != null){
			synchronized (m_SendList) {
				m_SendList.add(bSend);
			}
		}
	}
	
	@Override
	public void run() {
		super.run();
		m_bThreadRun = true;
		// Release nulls the field while this loop may still be running, so the loop keeps its own
		// reference.
		List<byte[]> sendList = m_SendList;
		
		while(m_bThreadRun){
			synchronized (sendList) {
				// A packet that keeps failing stays at the head of the queue, so everything queued
				// behind it waits.
				if(sendList.size() > 0){
					byte[] send = sendList.get(0);
					// Keep the packet queued until it is sent successfully
					if (SocketManager.sendMsg(send) == SocketManager.COMM_SUCCESS) {
						sendList.remove(0);				
					}
				}
			}
			// The pause is outside the lock, so putSendData does not wait for it.
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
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
			synchronized (m_SendList) {
				m_SendList.clear();
			}
			m_SendList = null;
		}
	}
}
