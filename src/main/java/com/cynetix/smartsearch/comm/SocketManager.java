/*
 * Keeps one shared TCP connection to the configured server in static state. getSocket creates the
 * socket on first use with no-delay and a 10000 ms read timeout, connects it if needed, and
 * records the outcome in m_nSocStatus. If the connect fails, it closes and drops the socket so the
 * next call starts fresh. sendMsg writes only while the status is SOCKET_CONNECTED, so getSocket
 * must succeed before sending, and closeSocket resets both the socket and the status.
 */
package com.cynetix.smartsearch.comm;

import android.util.Log;

import com.cynetix.smartsearch.common.Defines;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class SocketManager {
	
	private static Socket socket = null;
	public final static int SOCKET_NOT_CONNECT 		= 0x0000;
	public final static int SOCKET_CONNECTED 		= 0x0001;
	public final static int SOCKET_CONNECT_FAIL 	= 0x0002;
	
	public final static int COMM_SUCCESS			= 0;
	public final static int COMM_FAIL				= -1;
	
	public static int m_nSocStatus = SOCKET_NOT_CONNECT;
	
	public static synchronized Socket getSocket() throws SocketTimeoutException {
		if (socket == null) {
			socket = new Socket();
	        try {
				socket.setTcpNoDelay(true);
				socket.setSoTimeout(10000);
			} catch (SocketException e) {
				e.printStackTrace();
			}
	        m_nSocStatus = SOCKET_NOT_CONNECT;
		}
		if (!socket.isConnected() ) {
			try {
				socket.connect(new InetSocketAddress(Defines.SERVER_IP, Defines.SERVER_PORT) );
				m_nSocStatus = SOCKET_CONNECTED;
			} catch (IOException e) {
				Log.e("ImageAR", "Error:" + e.getMessage());
				try {
					socket.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				socket = null;
				m_nSocStatus = SOCKET_CONNECT_FAIL;
			}
		}
		
		// Returns null when the connect failed, so callers must check before using the socket.
		return socket;
	}
	
	public static boolean isConnected(){
		return socket.isConnected();
	}
	
	public static void closeSocket() throws IOException{
		if(socket != null){
			socket.close();
			socket = null;
			m_nSocStatus = SOCKET_NOT_CONNECT;
		}
    }
	
	public static int sendMsg(byte[] send_data) {
		int nRet = COMM_SUCCESS;
		
		// After a write error sets SOCKET_CONNECT_FAIL, this check rejects every later send until
		// some call sets the status back to SOCKET_CONNECTED.
		if (m_nSocStatus != SOCKET_CONNECTED) {
			nRet = COMM_FAIL;
		} else 
		{
			Log.i("ImageAR", "Send data:" + send_data.length);
			try {
				getSocket().getOutputStream().write(send_data);
				getSocket().getOutputStream().flush();
			} catch (SocketTimeoutException e) {
				Log.e("ImageAR", "Error:" + e.getMessage());
				m_nSocStatus = SOCKET_CONNECT_FAIL;
				nRet = COMM_FAIL;
			} catch (IOException ex) {
				Log.e("ImageAR", "Error:" + ex.getMessage());
				m_nSocStatus = SOCKET_CONNECT_FAIL;
				nRet = COMM_FAIL;
			}
		}
		
		return nRet;
	}
	
	public static int getSocketStatus(){
		return m_nSocStatus;
	}
}
