/*
 * Builds a small Swing applet for uploading one daily transaction file: a text field shows the
 * chosen names, "浏览文件" opens a multi-select chooser and "上传文件" sends the file. The chooser handler
 * fills the shared fields: machineno and fiscalcardno come from the content of RJYSY.BIN, and
 * rjyfilereal comes from the path of RJY00001.BIN. The upload handler reads those fields, so
 * browsing must come first. It reads the whole file into memory and posts it as one serialized
 * byte array to serverUrl plus the servlet path, with the two numbers in the query string. It then
 * reads back a single serialized String and shows it in a dialog.
 */
package com.fentara.netdeclare.fileupload;

import com.fentara.netdeclare.util.Util;

import java.awt.Color;
import java.awt.Rectangle;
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

public class RJYFileUploadApplet extends JApplet {

	private JPanel jContentPane = null;
	private JTextField files = null;
	private JLabel jLabel = null;
	private JButton btnChoose = null;
	private JButton btnUpload = null;
	private JLabel jLabel1 = null;
	private JProgressBar jProgressBar = null;
	/**
	 * Replaced in init() by the "serverUrl" applet parameter. It prefixes every request URL.
	 */
	private String serverUrl = "";
	/**
	 * Path of the last selected RJY00001.BIN. It stays empty until one is chosen, and the upload
	 * reads from this path.
	 */
	private String rjyfilereal = "";
	/**
	 * Filled from RJYSY.BIN by the chooser and sent as a query parameter. It stays an empty string
	 * if that file was never selected.
	 */
	private String fiscalcardno = "";
	private String machineno = "";
	private String servletname = "/RJYFileUploadServlet";

	/**
	 * This method initializes the applet
	 */
	public void init() {
		
		// A failure to set the Windows look and feel is only printed. The applet keeps the default
		// look and still builds its content pane.
		try {
			this.serverUrl = this.getParameter("serverUrl");
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (UnsupportedLookAndFeelException e) {
			e.printStackTrace();
		}
		this.setSize(538, 125);
		this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			// With no layout manager, every component is placed by its own setBounds in absolute
			// pixels inside the 538 by 125 applet.
			jContentPane.setLayout(null);
			jContentPane.setBackground(Color.WHITE);
			jContentPane.add(getFiles(), null);
			jLabel = new JLabel();
			jLabel.setBounds(new Rectangle(10, 14, 130, 24));
			jLabel.setText("选择上传日交易文件：");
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
			files.setBounds(new Rectangle(125, 14, 400, 24));
		}
		return files;
	}
	
	private JButton getBtnUpload() {
		if (btnUpload == null) {
			btnUpload = new JButton();
			btnUpload.setText("上传文件");
			btnUpload.setBounds(new Rectangle(320, 50, 95, 24));
			btnUpload.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						System.out.println("rjyfilereal :" +rjyfilereal);
						// If no RJY00001.BIN was chosen, the path is empty and this throws
						// FileNotFoundException. The exception is printed and no request is made.
						BufferedInputStream in = new BufferedInputStream(new FileInputStream(rjyfilereal));
						ByteArrayOutputStream buffer = new ByteArrayOutputStream(10240);
						byte[] temp = new byte[1024];
					    int size = 0;
					    while((size = in.read(temp)) != -1){
					    	buffer.write(temp, 0, size);
					    }
					    in.close();
					    buffer.flush();
					    //将文件读入到BYTE数组中
					    
					    URL urlServlet = new URL (serverUrl + servletname + "?machineno=" + machineno +"&&fiscalcardno=" + fiscalcardno); //向指定URL发提Servlet提求
					    URLConnection con = urlServlet.openConnection(); //打开URL连接
					    System.out.println("fiscalcardno : "+fiscalcardno);
					    System.out.println("machineno : "+machineno);
					    con.setUseCaches(false);          //不用缓存
					    con.setDoOutput(true);        //将con 设置允许向服务端输出内容
					    con.setDoInput(true);         //将con 设置允许从服务端输入内容
					    // The body is Java serialization of exactly one byte[] object, which holds
					    // the entire file content buffered above.
					    con.setRequestProperty("Content-Type","application/x-java-serialized-object");
					    ObjectOutputStream oos = new ObjectOutputStream(con.getOutputStream());  //将向servlet输出内容的输出流保存到oos中
					    oos.writeObject(buffer.toByteArray());           //调用writeObject方法向Servlet输出文件的字节数组
					    oos.flush();
					    oos.close();
					    buffer.close();
					    // The object stream is closed before this call, because the request is
					    // only complete once its body is written. Getting the input stream sends
					    // the request and waits for the reply.
					    InputStream instr = con.getInputStream(); //通过con获得输入流
					    // resolveClass accepts only java.lang.String, and resolveProxyClass
					    // rejects every proxy. Any other reply type raises InvalidClassException,
					    // which is an IOException and is printed by the catch below.
					    ObjectInputStream inputFromServlet = new ObjectInputStream(instr) {
					    	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					    		if (!String.class.getName().equals(desc.getName())) {
					    			throw new InvalidClassException(desc.getName(), "unexpected type in response");
					    		}
					    		return super.resolveClass(desc);
					    	}
					    	protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
					    		throw new InvalidClassException("proxy", "unexpected type in response");
					    	}
					    }; //通过输入流构建一个ObjectInputStream流对象
					    String msg = (String)inputFromServlet.readObject(); //调用readObject方法，并强制类型转换后获得Servlet处理后的返回结果
					    inputFromServlet.close();		
					    instr.close();
					    
						// On success only the text field is cleared. rjyfilereal, machineno and
						// fiscalcardno keep their values, so a second click sends the same file
						// again.
						JOptionPane.showMessageDialog(null,msg, "日交易文件上传结果", JOptionPane.INFORMATION_MESSAGE,null);
						files.setText("");
					} catch (FileNotFoundException e1) {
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
	
	private JProgressBar getJProgressBar() {
		if (jProgressBar == null) {
			jProgressBar = new JProgressBar(0, 100);
			jProgressBar.setBounds(new Rectangle(106, 85, 420, 24));
		}
		return jProgressBar;
	}
	
	private JButton getBtnChoose() {
		if (btnChoose == null) {
			btnChoose = new JButton();
			btnChoose.setBounds(new Rectangle(180, 50, 95, 24));
			btnChoose.setText("浏览文件");
			btnChoose.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					JFileChooser jfc = new JFileChooser();
					jfc.setDialogTitle("浏览日交易文件");
					// Multi-select lets RJYSY.BIN and RJY00001.BIN be picked in one dialog. Each
					// chosen name is matched below, ignoring case.
					jfc.setMultiSelectionEnabled(true);	//允许多选
					jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
					String[] binExts = {"bin"};
					GenericFileFilter filter = new GenericFileFilter(binExts,"BIN Files");
					jfc.addChoosableFileFilter(filter);
					int result = jfc.showOpenDialog(null);
					
					if(result == JFileChooser.APPROVE_OPTION){
						File[] morefile = jfc.getSelectedFiles();//得到选择的文件名
						StringBuffer sb = new StringBuffer();
						for(int i = 0; i < morefile.length; i++){
							String filename = morefile[i].getName();
							
							// Every selected name is shown quoted and followed by a tab, e.g.
							// "a.bin"\t"b.bin"\t, including names that match neither file.
							sb.append("\"").append(filename).append("\"").append("\t");	//附加到字符串STRBUFFER
							//对选择的文件名判断是否存在
							if(filename != null){
								//RJYSY.BIN中前16位为机器编号，后16位为税控卡号
								if("RJYSY.BIN".equalsIgnoreCase(filename)){
									try {
										//建立文件类型的输入流
										FileInputStream fis = new FileInputStream(new File(morefile[i].getPath()));
										DataInputStream dis = new DataInputStream(new BufferedInputStream(fis));
										// The array is sized from available() at this moment, and
										// the read below is a single call.
										byte[] arr = new byte[dis.available()];
										   
										// Reads some number of bytes from the contained input stream and stores them into the buffer array arr.
										// The number of bytes actually read is returned as an integer.
										dis.read(arr,0,dis.available());
										dis.close();
										String data = Util.byte2hex(arr);
										// The string from Util.byte2hex must be at least 32
										// characters long. A shorter one throws
										// StringIndexOutOfBoundsException, which neither catch
										// block handles.
										machineno = data.substring(0,16);
										fiscalcardno =  data.substring(16,32);
										
									} catch (FileNotFoundException e1) {
										e1.printStackTrace();
									} catch (IOException e1) {
										e1.printStackTrace();
									}
								}
								if("RJY00001.BIN".equalsIgnoreCase(filename)){
									// 记录待上传的日交易文件路径
									System.out.println(morefile[i].getName());
									// A later match overwrites this path, so only one daily file
									// is held at a time.
									rjyfilereal = morefile[i].getPath();
								}
							}
						}
						
						// Cancelling the dialog skips this, so the field and the stored values
						// stay as they were.
						files.setText(sb.toString());
					}
				}
			});
		}
		return btnChoose;
	}
}
