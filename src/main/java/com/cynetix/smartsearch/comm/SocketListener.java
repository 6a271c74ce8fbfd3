package com.cynetix.smartsearch.comm;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * Forwards each received chunk to the handler as what 0, arg2 the byte count, obj a copy of the
 * bytes. Any exception, or the end of the stream, sends arg1 -1 and ends the loop.
 */
public class SocketListener extends Thread
{
	//	수신한 데이터를 핸들러로 전달한다.
	Handler		mHandler;
	public volatile boolean	m_bThreadRun = false;
	private InputStream		m_InputStream;
	Context context;
	
	public SocketListener(Context ctx, Handler handler)
	{
		mHandler = handler;
		context = ctx;
	}
	
	/**
	 * Re-reads the stream from the current socket before sending, so this listener follows a
	 * replaced socket. Returns -1 if that fails.
	 */
	public int sendMsg(byte[] data)
	{
		// 전송 전에 InputStream을 다시 할당한다.
		if(!getConnection()) return SocketManager.COMM_FAIL;
		return SocketManager.sendMsg(data);
	}
	
	//	소켓에서 InputStream을 가져옴
	private boolean getConnection()
	{
		try {
			// getSocket returns null when connecting failed.
			Socket socket = SocketManager.getSocket();
			if(socket == null) return false;
			m_InputStream = socket.getInputStream();
		} catch(IOException e) {
			Log.e("ImageAR", "Getconnect:" + e.getMessage());
			return false;
		}
		
		return true;
	}
	
	@Override
	public void run() {
		super.run();
		m_bThreadRun = true;
		
		while(m_bThreadRun)
		{
			try
			{
				byte[]	buf = new byte[256];
				int		nRead = 0;
				Message	msg = null;
				
				if(m_InputStream == null)
				{
					getConnection();
				}
				
				//	서버에서 값 수신
				while( ( nRead = m_InputStream.read( buf ) ) > 0 )
				{
					// buf is reused across reads within one pass, so each message needs its own
					// copy.
					byte[] recv = new byte[nRead];
					System.arraycopy(buf, 0, recv, 0, nRead);
					msg = Message.obtain( mHandler, 0, SocketManager.COMM_SUCCESS, nRead, recv);
					mHandler.sendMessage( msg );
				}
				
				buf = null;
				// read returned -1: the server closed the connection, which is reported as a failure.
				throw new IOException("connection closed");
			}
			catch( Exception e )
			{
				Log.e("ImageAR", "Error:" + e.getMessage());
				Message	msg = Message.obtain( mHandler, 0, SocketManager.COMM_FAIL, 0, 0);
				mHandler.sendMessage( msg );
				// One report per listener: the handler tears this one down and starts a new one.
				break;
			}
			
		}
	}
	
	/**
	 * Only clears the flag. run exits once its current blocking read returns.
	 */
	public void Release()
	{
		Log.e("ImageAR", "Listener Release");
		if(m_bThreadRun == true)
			m_bThreadRun = false;
		m_InputStream = null;
	}
}
