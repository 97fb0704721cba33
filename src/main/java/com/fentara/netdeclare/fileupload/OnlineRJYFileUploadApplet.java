/*
 * Lets the user pick .bin files and sends one of them to a servlet as a serialized java.io.File,
 * then shows the servlet's text reply. The choose listener reads RJYSY.BIN whole and hex-encodes
 * it to set both machineno and fiscalcardno, and stores the path of RJY00001.BIN in rjyfilereal.
 * The upload listener uses all three fields, so a choose must come first. Both numbers travel in
 * the query string and only the File object, which serializes its path, goes in the body. The
 * reply passes through a stream that admits only String.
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
public class OnlineRJYFileUploadApplet extends JApplet {

	private static final long serialVersionUID = -8937963297522591333L;

	private JPanel jContentPane = null;

	private JTextField files = null;

	private JLabel jLabel = null;

	private JButton btnChoose = null;

	private JButton btnUpload = null;

	private JProgressBar jProgressBar = null;

	private String serverUrl = "";
	
	/**
	 * Path of the last chosen RJY00001.BIN. It stays "" until one is picked and is kept when a
	 * later choose lacks that name.
	 */
	private String rjyfilereal = "";
	
	/**
	 * Set right after machineno from the same RJYSY.BIN read, and stays "" until one is chosen.
	 */
	private String fiscalcardno = "";
	
	private String machineno = "";
	
	private String servletname = "/OnlineRjyFileUploadServlet";

	/**
	 * This method initializes the applet
	 * 
	 */
	public void init() {
		// A failure here only prints a stack trace, and init still sizes the applet and builds the
		// pane with the default look.
		try {
			serverUrl = this.getParameter("serverUrl");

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
		// The content pane uses a null layout, so every component sits at fixed bounds inside this
		// 538 by 125 area.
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
			jLabel.setBounds(new Rectangle(10, 14, 200, 24));
			jLabel.setText("选择日交易文件：");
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
			btnUpload.setText("上传日交易数据");
			btnUpload.setBounds(new Rectangle(320, 50, 120, 24));
			btnUpload.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						System.out.println("rjyfilereal :" + rjyfilereal);
						URL urlServlet = new URL(
								serverUrl + servletname + "?machineno=" + machineno + "&&fiscalcardno=" + fiscalcardno);
						URLConnection con = urlServlet.openConnection();
						System.out.println("fiscalcardno : " + fiscalcardno);
						System.out.println("machineno : " + machineno);
						// These settings must be made before getOutputStream, which is what opens
						// the connection.
						con.setUseCaches(false);
						con.setDoOutput(true);
						con.setDoInput(true);
						con
								.setRequestProperty("Content-Type",
										"application/x-java-serialized-object");
						ObjectOutputStream oos = new ObjectOutputStream(con
								.getOutputStream());
						// Only the File object, carrying the path string, is written; the file's
						// contents are not read or sent here.
						oos.writeObject(new File(rjyfilereal));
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

						JOptionPane.showMessageDialog(null, msg, "日交易数据上传结果",
								JOptionPane.INFORMATION_MESSAGE, null);
						// Only the text field is cleared; the three fields keep their values for
						// another upload.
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
					jfc.setDialogTitle("浏览日交易文件");
					// Multi-selection lets RJYSY.BIN and RJY00001.BIN be picked together, so all
					// three fields are set in one dialog.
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
						// Every chosen name is shown quoted and tab-separated; only RJYSY.BIN and
						// RJY00001.BIN, matched ignoring case, change state.
						for (int i = 0; i < morefile.length; i++) {
							String filename = morefile[i].getName();
							sb.append("\"").append(filename).append("\"")
									.append("\t");
							if(filename != null){
								if("RJYSY.BIN".equalsIgnoreCase(filename)){
									try {
										FileInputStream fis=new FileInputStream(new File(morefile[i].getPath()));
										DataInputStream dis=new DataInputStream(new BufferedInputStream(fis));
										// The buffer is sized by available() and a short read
										// leaves zeros.
										byte[] arr=new byte[dis.available()];
										dis.read(arr, 0, dis.available());
										dis.close();
										String data=Util.byte2hex(arr);
										// hex digits 0-15 hold the machine number, 16-31 the fiscal card number
										machineno = data.substring(0,16);
										// Taking digits 16 to 32 needs at least 32 hex digits. A
										// shorter string throws StringIndexOutOfBoundsException,
										// which neither catch below handles, after machineno has
										// already been updated.
										fiscalcardno = data.substring(16,32);
									} catch (FileNotFoundException e1) {
										e1.printStackTrace();
									} catch (IOException e2) {
										e2.printStackTrace();
									}	
								}
								if("RJY00001.BIN".equalsIgnoreCase(filename)){
									System.out.println(morefile[i].getName());	
									rjyfilereal = morefile[i].getPath();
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
