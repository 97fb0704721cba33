/*
 * Lets the user pick .bin files and sends one of them to a servlet as a serialized java.io.File,
 * then shows the servlet's text reply. The choose listener reads MXSY.BIN whole to derive
 * machineno and stores the path of MX000001.BIN in mxfilereal. The upload listener uses both
 * fields, so a choose must come first. Only the File object, which serializes its path, is written
 * to the request, never the file's bytes. The reply passes through a stream that admits only
 * String, and the listeners share state only through these fields and the files text field.
 */
package com.fentara.netdeclare.fileupload;

import com.fentara.netdeclare.util.Util;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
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
public class OnlineFileUploadApplet extends JApplet {

	private static final long serialVersionUID = -4422163940265147405L;

	private JPanel jContentPane = null;

	private JTextField files = null;

	private JLabel jLabel = null;

	private JButton btnChoose = null;

	private JButton btnUpload = null;

	private JProgressBar jProgressBar = null;

	private String serverUrl = "";
	
	/**
	 * Path of the last chosen MX000001.BIN. It stays "" until one is picked and is kept when a
	 * later choose lacks that name.
	 */
	private String mxfilereal = "";
	
	/**
	 * Set from the last chosen MXSY.BIN and kept across choose actions that do not include it.
	 */
	private String machineno = "";
	
	private String servletname = "/OnlineFileUploadServlet";

	/**
	 * This method initializes the applet
	 * 
	 */
	public void init() {
		try {
			serverUrl = this.getParameter("serverUrl");

			// A failure here only prints a stack trace, and init still sizes the applet and builds
			// the pane with the default look.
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
		// With the null layout below, every component is placed by absolute bounds inside this 538
		// by 125 area.
		this.setSize(538, 125);
		this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Built once and cached, so repeated calls return the same panel.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(null);
			jContentPane.setBackground(Color.WHITE);
			jContentPane.add(getFiles(), null);
			jLabel = new JLabel();
			jLabel.setBounds(new Rectangle(10, 14, 120, 24));
			jLabel.setText("选择发票明细文件：");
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
			files.setBounds(new Rectangle(120, 14, 405, 24));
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
			btnUpload.setText("上传发票明细数据");
			btnUpload.setBounds(new Rectangle(320, 50, 130, 24));
			btnUpload.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						System.out.println("mxfilereal :" + mxfilereal);
						// machineno is appended as it is, so before any MXSY.BIN has been chosen
						// the query ends in machineno= with no value.
						URL urlServlet = new URL(
								serverUrl + servletname + "?machineno=" + machineno);
						// The settings below must be made before getOutputStream, which is what
						// opens the connection.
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
						// Only the File object is written, and it carries the path string; the
						// file's contents are neither read nor sent here, and an empty mxfilereal
						// still goes out as a File with an empty path.
						oos.writeObject(new File(mxfilereal));
						oos.flush();
						oos.close();
						// Read only after the output stream is closed, so the whole request has
						// been written first.
						InputStream instr = con.getInputStream();
						ObjectInputStream inputFromServlet = openResponseStream(
								instr);
						// openResponseStream admits only String, so any other reply type fails
						// with InvalidClassException and lands in the IOException branch.
						String msg = (String) inputFromServlet.readObject();
						inputFromServlet.close();
						instr.close();

						JOptionPane.showMessageDialog(null, msg, "发票明细数据上传结果",
								JOptionPane.INFORMATION_MESSAGE, null);
						// Only the text field is cleared; mxfilereal and machineno keep their
						// values for another upload.
						files.setText("");
					} catch (FileNotFoundException e1) {
						// Failures only print to the console, with no dialog and no change to the
						// text field.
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
		// resolveClass lets only java.lang.String load, and resolveProxyClass refuses every
		// dynamic proxy.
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
	@SuppressWarnings("unused")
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
					// Multi-selection lets MXSY.BIN and MX000001.BIN be chosen together, so both
					// fields are set by one dialog.
					jfc.setMultiSelectionEnabled(true);
					jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
					String[] binExts = { "bin" };
					GenericFileFilter filter = new GenericFileFilter(binExts,
							"BIN Files");
					jfc.addChoosableFileFilter(filter);
					int result = jfc.showOpenDialog(null);

					// Cancel or a dialog error skips the rest and leaves all state unchanged.
					if (result == JFileChooser.APPROVE_OPTION) {
						File[] morefile = jfc.getSelectedFiles();
						StringBuffer sb = new StringBuffer();
						// Every chosen name is shown quoted and tab-separated, e.g.
						// "MXSY.BIN"<tab>"MX000001.BIN"<tab>; only those two names change state.
						for (int i = 0; i < morefile.length; i++) {
							String filename = morefile[i].getName();
							sb.append("\"").append(filename).append("\"")
									.append("\t");
							if(filename != null){
								// The comparison ignores case, so mxsy.bin matches as well.
								if("MXSY.BIN".equalsIgnoreCase(filename)){
									try {
										FileInputStream fis=new FileInputStream(new File(morefile[i].getPath()));
										DataInputStream dis=new DataInputStream(new BufferedInputStream(fis));
										// Buffer size comes from available(), and a short read
										// leaves zero bytes at the end.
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
