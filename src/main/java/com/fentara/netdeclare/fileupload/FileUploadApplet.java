/*
 * Lets the user pick .bin files and uploads the bytes of one of them to a servlet, then shows the
 * servlet's text reply. The choose listener walks the chosen names: MXSY.BIN is read whole and
 * hex-encoded to set machineno, and the path of MX000001.BIN goes into mxfilereal. The upload
 * listener reads both fields, so a choose must come first. It buffers the whole file, posts it as
 * one serialized byte array with machineno in the query, and decodes a reply stream that admits
 * only String. The listeners share state only through these fields and the files text field.
 */
package com.fentara.netdeclare.fileupload;

import com.fentara.netdeclare.util.Util;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * This is the default implementation of the applet
 * 
 */
public class FileUploadApplet extends JApplet {

	private JPanel jContentPane = null;

	private JTextField files = null;

	private JLabel jLabel = null;

	private JButton btnChoose = null;

	private JButton btnUpload = null;

	private JLabel jLabel1 = null;

	private JProgressBar jProgressBar = null;

	/**
	 * Read from the serverUrl applet parameter in init; the upload URL is this value followed by
	 * servletname and the query string.
	 */
	private String serverUrl = "";
	
	/**
	 * Path of the last chosen MX000001.BIN. It stays "" until one is picked, and a later choose
	 * without that name keeps the earlier path.
	 */
	private String mxfilereal = "";
	
	/**
	 * Set from the last chosen MXSY.BIN and, like mxfilereal, kept across choose actions that do
	 * not include that file.
	 */
	private String machineno = "";
	
	private String servletname = "/FileUploadServlet";

	/**
	 * This method initializes the applet
	 * 
	 */
	public void init() {
		try {
			serverUrl = this.getParameter("serverUrl");

			// A missing or unsupported look-and-feel only prints a stack trace; init goes on with
			// the default look and still builds the pane.
			UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (UnsupportedLookAndFeelException e) {
			e.printStackTrace();
		}
		// The content pane uses a null layout, so every component is placed by absolute bounds
		// inside this 538 by 125 area.
		this.setSize(538, 125);
		this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Built once and cached in the field, so repeated calls return the same panel with the
		// same children.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(null);
			jContentPane.setBackground(Color.WHITE);
			jContentPane.add(getFiles(), null);
			jLabel = new JLabel();
			jLabel.setBounds(new Rectangle(15, 14, 91, 24));
			jLabel.setText("选择上传文件：");
			jContentPane.add(jLabel, null);
			jContentPane.add(getBtnChoose(), null);
			jContentPane.add(getBtnUpload(), null);

		}
		return jContentPane;
	}

	/**
	 * This method initializes files
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getFiles() {
		if (files == null) {
			files = new JTextField();
			files.setBounds(new Rectangle(106, 14, 420, 24));
		}
		return files;
	}

	/**
	 * This method initializes btnUpload
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnUpload() {
		if (btnUpload == null) {
			btnUpload = new JButton();
			btnUpload.setText("上传文件");
			btnUpload.setBounds(new Rectangle(320, 50, 95, 24));
			btnUpload.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						System.out.println("mxfilereal :" + mxfilereal);
						// read the whole detail file into memory and send it as a serialized byte array
						BufferedInputStream in=new BufferedInputStream(new FileInputStream(mxfilereal));
						// 10 KB is only the starting capacity; the stream grows as the 1 KB chunks
						// below are appended, so the whole file ends up in memory whatever its
						// length.
						ByteArrayOutputStream out= new ByteArrayOutputStream(10*1024);
			            byte[] temp= new byte[1024];
			            int size=0;
			            // read returns -1 at end of file, and each pass copies exactly the size
			            // bytes read, so a short final chunk adds no padding.
			            while((size=in.read(temp))!= -1){
			                out.write(temp, 0, size);
			            }
			            in.close(); 
			            out.flush();
						// machineno is appended unencoded. It stays "" until an MXSY.BIN is
						// chosen, and the request still goes out without it.
						URL urlServlet = new URL(
								serverUrl + servletname + "?machineno=" + machineno);
						// openConnection does not connect yet, so the cache and direction settings
						// below still take effect before getOutputStream opens it.
						URLConnection con = urlServlet.openConnection();
						System.out.println("machineno : " + machineno);
						con.setUseCaches(false);
						con.setDoOutput(true);
						con.setDoInput(true);
						con
								.setRequestProperty("Content-Type",
										"application/x-java-serialized-object");
						ObjectOutputStream oos = new ObjectOutputStream(con
								.getOutputStream());
						// The whole file travels as a single byte[] object inside the Java
						// serialization stream, not as raw request body bytes.
						oos.writeObject(out.toByteArray());
						oos.flush();
						oos.close();
						out.close();
						// The reply is requested only after the output stream is closed, so the
						// full request body has been written before the response is read.
						InputStream instr = con.getInputStream();
						ObjectInputStream inputFromServlet = openResponseStream(
								instr);
						// openResponseStream lets only String descriptors resolve, so a reply of
						// any other type fails with InvalidClassException, handled by the
						// IOException branch below.
						String msg = (String) inputFromServlet.readObject();
						inputFromServlet.close();
						instr.close();

						JOptionPane.showMessageDialog(null, msg, "发票明细文件上传结果",
								JOptionPane.INFORMATION_MESSAGE, null);
						// Only the text field is cleared after a reply; mxfilereal and machineno
						// keep their values, so pressing upload again resends the same file.
						files.setText("");
					} catch (FileNotFoundException e1) {
						// Failures are only printed to the console. No dialog appears and the text
						// field keeps the chosen names.
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					} catch (ClassNotFoundException e1) {
						e1.printStackTrace();
					}

				}
			});
		}
		return btnUpload;
	}

	/**
	 * Opens the servlet response, which carries a single String message
	 */
	private static ObjectInputStream openResponseStream(InputStream in) throws IOException {
		// Each class descriptor in the reply passes through resolveClass, which lets only
		// java.lang.String load, while resolveProxyClass refuses every dynamic proxy.
		return new ObjectInputStream(in) {
			protected Class<?> resolveClass(ObjectStreamClass desc)
					throws IOException, ClassNotFoundException {
				if (!String.class.getName().equals(desc.getName())) {
					throw new InvalidClassException(desc.getName(), "unexpected class in response");
				}
				return super.resolveClass(desc);
			}

			protected Class<?> resolveProxyClass(String[] interfaces)
					throws IOException, ClassNotFoundException {
				throw new InvalidClassException("proxy", "unexpected class in response");
			}
		};
	}

	/**
	 * This method initializes jProgressBar
	 * 
	 * @return javax.swing.JProgressBar
	 */
	private JProgressBar getJProgressBar() {
		if (jProgressBar == null) {
			jProgressBar = new JProgressBar(0, 100);
			jProgressBar.setBounds(new Rectangle(106, 85, 420, 24));
		}
		return jProgressBar;
	}

	/**
	 * This method initializes btnChoose
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnChoose() {
		if (btnChoose == null) {
			btnChoose = new JButton();
			btnChoose.setBounds(new Rectangle(180, 50, 95, 24));
			btnChoose.setText("浏览文件");
			btnChoose.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JFileChooser jfc = new JFileChooser();
					jfc.setDialogTitle("浏览发票明细文件");
					// Multi-selection lets the index file and the detail file be picked together
					// in one dialog, so both fields can be set by a single choose.
					jfc.setMultiSelectionEnabled(true);
					jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
					String[] binExts = { "bin" };
					GenericFileFilter filter = new GenericFileFilter(binExts,
							"BIN Files");
					jfc.addChoosableFileFilter(filter);
					int result = jfc.showOpenDialog(null);

					// Cancel or a dialog error skips everything below, leaving the fields and the
					// text field unchanged.
					if (result == JFileChooser.APPROVE_OPTION) {
						File[] morefile = jfc.getSelectedFiles();
						StringBuffer sb = new StringBuffer();
						// Every chosen name is listed, quoted and followed by a tab. Picking
						// MXSY.BIN and MX000001.BIN shows "MXSY.BIN"<tab>"MX000001.BIN"<tab>, and
						// only those two names change state.
						for (int i = 0; i < morefile.length; i++) {
							String filename = morefile[i].getName();
							sb.append("\"").append(filename).append("\"")
									.append("\t");
							if(filename != null){
								// The match ignores case, so mxsy.bin is treated the same; any
								// other name is only listed in the text field.
								if("MXSY.BIN".equalsIgnoreCase(filename)){
									try {
										FileInputStream fis=new FileInputStream(new File(morefile[i].getPath()));
										DataInputStream dis=new DataInputStream(new BufferedInputStream(fis));
										// available() sizes the buffer and read() may return fewer
										// bytes, which leaves trailing zeros.
										byte[] arr=new byte[dis.available()];
										dis.read(arr, 0, dis.available());
										dis.close();
										String data=Util.byte2hex(arr);
										// the machine number is the first 16 hex digits of the index file
										machineno = data.substring(0,16);
									} catch (FileNotFoundException e1) {
										e1.printStackTrace();
									} catch (IOException e2) {
										e2.printStackTrace();
									}	
								}
								if("MX000001.BIN".equalsIgnoreCase(filename)){
									System.out.println(morefile[i].getName());	
									mxfilereal = morefile[i].getPath();
								}
							}
							
						}
						files.setText(sb.toString());
					}
				}

			});
		}
		return btnChoose;
	}

}
