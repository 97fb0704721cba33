package com.fentara.netdeclare.fileupload;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JApplet;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import standin.AppletHost;
import standin.UploadServer;

/** Each applet's job through its own code, under a display, against the upload server stand-in. */
@SuppressWarnings("removal")
@Timeout(60)
class UploadAppletsTest {

	// machine number in bytes 0-7, fiscal card number in bytes 8-15
	private static final byte[] INDEX = { 0x01, 0x23, 0x45, 0x67, (byte) 0x89, (byte) 0xab,
			(byte) 0xcd, (byte) 0xef, (byte) 0xfe, (byte) 0xdc, (byte) 0xba, (byte) 0x98, 0x76,
			0x54, 0x32, 0x10 };

	@TempDir
	Path dir;

	private HttpServer server;

	private JApplet applet;

	@BeforeEach
	void startServer() throws Exception {
		server = UploadServer.start(0, dir.resolve("saved").toFile());
	}

	@AfterEach
	void stopServer() {
		server.stop(0);
	}

	@Test
	void fileUploadAppletSendsDetailFile() throws Exception {
		String msg = upload("FileUploadServlet", FileUploadApplet.class, "MXSY.BIN", "MX000001.BIN");
		assertTrue(msg.contains("0123456789abcdef"), msg);
	}

	@Test
	void onlineFileUploadAppletSendsDetailFilePath() throws Exception {
		String msg = upload("OnlineFileUploadServlet", OnlineFileUploadApplet.class, "MXSY.BIN", "MX000001.BIN");
		assertTrue(msg.contains("0123456789abcdef"), msg);
	}

	@Test
	void rjyFileUploadAppletSendsDailyFile() throws Exception {
		String msg = upload("RJYFileUploadServlet", RJYFileUploadApplet.class, "RJYSY.BIN", "RJY00001.BIN");
		assertTrue(msg.contains("0123456789abcdef") && msg.contains("fedcba9876543210"), msg);
	}

	@Test
	void onlineRjyFileUploadAppletSendsDailyFilePath() throws Exception {
		String msg = upload("OnlineRjyFileUploadServlet", OnlineRJYFileUploadApplet.class, "RJYSY.BIN", "RJY00001.BIN");
		assertTrue(msg.contains("0123456789abcdef") && msg.contains("fedcba9876543210"), msg);
	}

	@Test
	void uploadWithoutDataFileSendsNothing() throws Exception {
		applet = AppletHost.load(FileUploadApplet.class.getName(), "serverUrl=" + serverUrl());
		SwingUtilities.invokeAndWait(() -> button(applet, 1).doClick());
		assertNull(showing(JOptionPane.class));
		assertFalse(Files.exists(dir.resolve("saved")));
	}

	@Test
	void appletsShowControlsWithoutWindowsLookAndFeel() throws Exception {
		// as off Windows, where the look and feel's class can't be loaded
		Thread thread = Thread.currentThread();
		ClassLoader loader = thread.getContextClassLoader();
		thread.setContextClassLoader(new ClassLoader(loader) {
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (name.startsWith("com.sun.java.swing.plaf.windows.")) {
					throw new ClassNotFoundException(name);
				}
				return super.loadClass(name, resolve);
			}
		});
		try {
			for (Class<?> cls : Arrays.asList(FileUploadApplet.class, OnlineFileUploadApplet.class,
					RJYFileUploadApplet.class, OnlineRJYFileUploadApplet.class)) {
				applet = AppletHost.load(cls.getName(), "serverUrl=" + serverUrl());
				assertEquals(2, find(applet.getContentPane(), AbstractButton.class).size(), cls.getName());
			}
		} finally {
			thread.setContextClassLoader(loader);
		}
	}

	/** Picks index, data and one other file, uploads to the servlet, closes the reply dialog, returns its message. */
	private String upload(String servlet, Class<? extends JApplet> cls, String index, String data) throws Exception {
		applet = AppletHost.load(cls.getName(), "serverUrl=" + serverUrl());
		byte[] content = ("data of " + data + " \u0000\u00ff").getBytes("ISO-8859-1");
		File[] picked = { write(index, INDEX), write(data, content), write("OTHER.BIN", content) };

		SwingUtilities.invokeLater(() -> button(applet, 0).doClick());
		JFileChooser chooser = await(() -> showing(JFileChooser.class));
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFiles(picked);
			chooser.approveSelection();
		});
		JTextField files = find(applet, JTextField.class).get(0);
		await(() -> files.getText().isEmpty() ? null : files);
		assertEquals("\"" + index + "\"\t\"" + data + "\"\t\"OTHER.BIN\"\t", files.getText());

		SwingUtilities.invokeLater(() -> button(applet, 1).doClick());
		JOptionPane reply = await(() -> showing(JOptionPane.class));
		String msg = (String) reply.getMessage();
		SwingUtilities.invokeAndWait(() -> reply.setValue(JOptionPane.OK_OPTION));
		await(() -> files.getText().isEmpty() ? files : null);

		try (Stream<Path> saved = Files.walk(dir.resolve("saved"))) {
			Path expected = dir.resolve("saved").resolve("0123456789abcdef").resolve(servlet + ".bin");
			assertEquals(Arrays.asList(expected), saved.filter(Files::isRegularFile).collect(Collectors.toList()));
			assertArrayEquals(content, Files.readAllBytes(expected));
		}
		return msg;
	}

	private String serverUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private File write(String name, byte[] bytes) throws Exception {
		return Files.write(dir.resolve(name), bytes).toFile();
	}

	/** The applet's buttons in the order it adds them: 0 browse, 1 upload. */
	private static AbstractButton button(JApplet applet, int i) {
		return find(applet.getContentPane(), AbstractButton.class).get(i);
	}

	private static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			} else if (child instanceof Container) {
				found.addAll(find((Container) child, type));
			}
		}
		return found;
	}

	/** The first component of that type in a showing window, or null. */
	private static <T> T showing(Class<T> type) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				List<T> found = find(w, type);
				if (w.isShowing() && !found.isEmpty()) {
					result.set(found.get(0));
				}
			}
		});
		return result.get();
	}

	private static <T> T await(Callable<T> check) throws Exception {
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			T value = check.call();
			if (value != null) {
				return value;
			}
		}
		throw new AssertionError("timed out");
	}
}
