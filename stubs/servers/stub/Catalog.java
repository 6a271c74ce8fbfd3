/*
 * Stand-in data: reads stubs/catalog.tsv, the small catalog that the stand-in servers compute their
 * answers from. See README, "Stand-ins".
 */
package stub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class Catalog {
	private static List<String[]> s_Rows;

	/** The rows of one kind, without the kind field. */
	public static synchronized List<String[]> rows(String kind) {
		if (s_Rows == null) {
			s_Rows = new ArrayList<String[]>();
			try {
				for (String line : Files.readAllLines(file(), StandardCharsets.UTF_8))
					if (!line.startsWith("#") && !line.isEmpty())
						s_Rows.add(line.split("\t"));
			} catch (IOException e) {
				throw new IllegalStateException("stubs/catalog.tsv: " + e);
			}
		}
		List<String[]> out = new ArrayList<String[]>();
		for (String[] r : s_Rows)
			if (r[0].equals(kind))
				out.add(java.util.Arrays.copyOfRange(r, 1, r.length));
		return out;
	}

	private static Path file() {
		Path p = Paths.get("stubs/catalog.tsv");
		return Files.exists(p) ? p : Paths.get(System.getProperty("stub.catalog", "../stubs/catalog.tsv"));
	}

	/** Metres between two WGS84 positions. */
	public static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371000.0 * Math.asin(Math.sqrt(h));
	}
}
