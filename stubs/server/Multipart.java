// Stands for the backend's form reader: a multipart/form-data POST (files and text fields).
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The parts of a multipart/form-data body: text fields, and files with their names. */
final class Multipart {
	private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
	private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
	final Map<String, String> fields = new HashMap<String, String>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final Map<String, String> fileNames = new HashMap<String, String>();

	private Multipart() {
	}

	/** The form of the exchange, or null when it is not multipart. */
	static Multipart read(HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		int at = type == null ? -1 : type.indexOf("boundary=");
		if (at < 0) {
			return null;
		}
		String boundary = type.substring(at + "boundary=".length()).split(";")[0].replace("\"", "").trim();
		byte[] body = State.read(ex.getRequestBody());
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		Multipart form = new Multipart();
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int partStart = start + delimiter.length + 2; // the CRLF after the delimiter
			int next = indexOf(body, delimiter, partStart);
			if (next < 0 || partStart > body.length) {
				break;
			}
			byte[] part = Arrays.copyOfRange(body, partStart, next - 2); // the CRLF before the next one
			int headEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
			if (headEnd >= 0) {
				String head = new String(part, 0, headEnd, StandardCharsets.UTF_8);
				byte[] content = Arrays.copyOfRange(part, headEnd + 4, part.length);
				Matcher name = NAME.matcher(head);
				Matcher fileName = FILE_NAME.matcher(head);
				if (name.find()) {
					if (fileName.find()) {
						form.files.put(name.group(1), content);
						form.fileNames.put(name.group(1), fileName.group(1));
					} else {
						form.fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
					}
				}
			}
			start = next;
		}
		return form;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
