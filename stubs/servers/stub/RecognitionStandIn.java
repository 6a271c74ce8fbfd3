/*
 * Stand-in for the image-recognition server (Defines.SERVER_IP, SERVER_PORT), listening on this
 * machine. For each packet (20-byte header "[!!ar!!]", latitude and longitude floats, frame length;
 * then the frame as image-compressv3 packs it) it decodes the frame and answers one 21-byte record
 * in ByteUtil's byte order: the catalog landmark nearest the sent position (its latitude and
 * longitude as the device's position, its id as in the bundled database) and the frame's brightest
 * spot as image x/y. See README, "Stand-ins".
 */
package stub;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class RecognitionStandIn {
	private final ServerSocket m_Server;

	public RecognitionStandIn(int port) throws IOException {
		m_Server = new ServerSocket();
		m_Server.setReuseAddress(true);
		m_Server.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		Thread t = new Thread(() -> {
			while (true) {
				try {
					Socket s = m_Server.accept();
					Thread c = new Thread(() -> serve(s));
					c.setDaemon(true);
					c.start();
				} catch (IOException e) {
					return;
				}
			}
		}, "recognition-stand-in");
		t.setDaemon(true);
		t.start();
	}

	public void stop() throws IOException {
		m_Server.close();
	}

	public static void main(String[] args) throws Exception {
		new RecognitionStandIn(4250);
		System.out.println("recognition stand-in on 127.0.0.1:4250");
		Thread.currentThread().join();
	}

	private static void serve(Socket socket) {
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			byte[] head = new byte[20];
			while (true) {
				in.readFully(head);
				if (!new String(head, 0, 8, StandardCharsets.US_ASCII).equals("[!!ar!!]"))
					return;
				ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
				float lat = h.getFloat(8), lon = h.getFloat(12);
				byte[] frame = new byte[h.getInt(16)];
				in.readFully(frame);
				int[] spot = brightestSpot(frame);
				String[] best = null;
				for (String[] l : Catalog.rows("landmark"))
					if (best == null || distanceTo(l, lat, lon) < distanceTo(best, lat, lon))
						best = l;
				ByteBuffer r = ByteBuffer.allocate(21).order(ByteOrder.LITTLE_ENDIAN);
				r.putFloat(Float.parseFloat(best[1])).putFloat(Float.parseFloat(best[2])).putInt(Integer.parseInt(best[0])).putInt(spot[0]).putInt(spot[1]);
				out.write(r.array());
				out.flush();
			}
		} catch (IOException e) {
			// the app closed its socket
		}
	}

	private static double distanceTo(String[] landmark, double lat, double lon) {
		return Catalog.distance(lat, lon, Double.parseDouble(landmark[1]), Double.parseDouble(landmark[2]));
	}

	/** Expands the runs of the compressed frame and returns {x, y} of its first brightest pixel. */
	static int[] brightestSpot(byte[] frame) {
		int width = (frame[1] & 0xff) | (frame[2] & 0xff) << 8;
		int best = -1, bestAt = 0, at = 0;
		for (int i = 5; i < frame.length; i++) {
			int run = ((frame[i] & 0xff) >> 4) + 1, value = frame[i] & 0x0f;
			if (value > best) {
				best = value;
				bestAt = at;
			}
			at += run;
		}
		return new int[] { bestAt % width, bestAt / width };
	}
}
