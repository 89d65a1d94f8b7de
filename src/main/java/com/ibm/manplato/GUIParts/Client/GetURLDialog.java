package com.ibm.manplato.GUIParts.Client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URL;
import java.util.ListResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class GetURLDialog extends Dialog implements ActionListener, WindowListener{
	
 private JButton cancelButton = null;
 private JPanel contentsPane = null;
 private JLabel label1 = null;
 private JButton okButton = null;
 private JTextField urlEntryField = null;
 /**
  * Set only by setUrl when the text parses; it stays null after Cancel or a window close, which is
  * how callers tell a cancelled dialog apart.
  */
 private URL url = null;
 private ListResourceBundle resEnglish;
  
 /**
  * The full layout and the listeners are built here, so the dialog is ready to show as soon as it
  * is constructed.
  */
 public GetURLDialog (Frame frame, ListResourceBundle res) {
  super(frame);
   resEnglish = res;
  initialize();
 }
  
 /**
  * The getters return the same lazily created buttons that initConnections registered, so the
  * identity comparison matches the event source.
  */
 public void actionPerformed(ActionEvent e) {
  if (e.getSource() == getOkButton()){
   onOkPressed(e);
  }
  if (e.getSource() == getCancelButton()){
   onCancelPressed(e);
  }
 }
  
  
 private void onWindowClosing(WindowEvent event) {
  try{
   this.dispose(); 
  } catch (Throwable t) {
   handleException(t); 
  }
 } 

 /**
  * Parsing and closing are both left to setUrl, so this handler never disposes the dialog itself.
  */
 private void onOkPressed(ActionEvent e) {
  try{
   setUrl(getURLEntryField().getText());
  } catch (Throwable t) {
   handleException(t); 
  }
 }

 private void onCancelPressed(ActionEvent e) {
  try{
   this.dispose(); 
  } catch (Throwable t) {
   handleException(t); 
  }
 }

   
 private JButton getCancelButton() {
  if (cancelButton == null) {
   try {
    cancelButton = new JButton();
    cancelButton.setName("CancelButton");
    cancelButton.setText("Cancel");
   } catch (Throwable t) {
    handleException(t);
   }
  } 
  return cancelButton;
 } 

  
 /**
  * The nested getContentsPane calls below return the field already assigned here rather than
  * building a second panel. The grid has three rows: the label and the entry field each span both
  * columns, and the two buttons share the third row with weightx 0.5 each, so extra width is split
  * evenly between them.
  */
 private JPanel getContentsPane() {
  GridBagConstraints constraintsLabel1 = new GridBagConstraints();
  GridBagConstraints constraintsURLEntryField = new GridBagConstraints();
  GridBagConstraints constraintsOkButton = new GridBagConstraints();
  GridBagConstraints constraintsCancelButton = new GridBagConstraints();
  if (contentsPane == null) {
   try {
    contentsPane = new JPanel();
    contentsPane.setName("ContentsPane");
    contentsPane.setLayout(new GridBagLayout());
    constraintsLabel1.gridx = 0; constraintsLabel1.gridy = 0;
    constraintsLabel1.gridwidth = 2; constraintsLabel1.gridheight = 1;
    constraintsLabel1.fill = GridBagConstraints.HORIZONTAL;
    constraintsLabel1.anchor = GridBagConstraints.CENTER;
    constraintsLabel1.weightx = 1.0D;
    constraintsLabel1.weighty = 0.0D;
    getContentsPane().add(getLabel1(), constraintsLabel1);
    constraintsURLEntryField.gridx = 0; constraintsURLEntryField.gridy = 1;
    constraintsURLEntryField.gridwidth = 2; constraintsURLEntryField.gridheight = 1;
    constraintsURLEntryField.fill = GridBagConstraints.HORIZONTAL;
    constraintsURLEntryField.anchor = GridBagConstraints.CENTER;
    constraintsURLEntryField.weightx = 1.0D;
    constraintsURLEntryField.weighty = 0.0D;
    // Insets are top, left, bottom, right, so the field gets 5 pixels above and below and 10 at
    // each side, keeping it off the dialog edges.
    constraintsURLEntryField.insets = new Insets(5, 10, 5, 10);
    getContentsPane().add(getURLEntryField(), constraintsURLEntryField);
    constraintsOkButton.gridx = 0; constraintsOkButton.gridy = 2;
    constraintsOkButton.gridwidth = 1; constraintsOkButton.gridheight = 1;
    constraintsOkButton.fill = GridBagConstraints.HORIZONTAL;
    constraintsOkButton.anchor = GridBagConstraints.CENTER;
    constraintsOkButton.weightx = 0.5D;
    constraintsOkButton.weighty = 0.0D;
    constraintsOkButton.insets = new Insets(0, 10, 0, 5);
    getContentsPane().add(getOkButton(), constraintsOkButton);
    constraintsCancelButton.gridx = 1; constraintsCancelButton.gridy = 2;
    constraintsCancelButton.gridwidth = 1; constraintsCancelButton.gridheight = 1;
    constraintsCancelButton.fill = GridBagConstraints.HORIZONTAL;
    constraintsCancelButton.anchor = GridBagConstraints.CENTER;
    constraintsCancelButton.weightx = 0.5D;
    constraintsCancelButton.weighty = 0.0D;
    constraintsCancelButton.insets = new Insets(0, 5, 0, 10);
    getContentsPane().add(getCancelButton(), constraintsCancelButton);
   } catch (Throwable t) {
     handleException(t);
   }
  } 
  return contentsPane;
 } 

   
 private JLabel getLabel1() {
  if (label1 == null) {
   try {
    label1 = new JLabel("Please specify the URL of the database to install:",SwingConstants.LEFT);
    label1.setName("Label1");
    label1.setText("Please specify the URL of the database to install:");
   } catch (Throwable t) {
    handleException(t);
   }
  } 
  return label1;
 } 

  
 private JButton getOkButton() {
  if (okButton == null) {
   try {
    okButton = new JButton();
    okButton.setName("OkButton");
    okButton.setText("Ok");
   } catch (Throwable t) {
    handleException(t);
   }
  } 
  return okButton;
 } 

 public URL getUrl() {
  return url;
 }

 private JTextField getURLEntryField() {
  if (urlEntryField == null) {
   try {
    urlEntryField = new JTextField();
    urlEntryField.setName("URLEntryField");
    urlEntryField.setText("http://");
    urlEntryField.setBackground(Color.white);
   } catch (Throwable t) {
    handleException(t);
   }
  } 
  return urlEntryField;
 } 

   
 private void handleException(Throwable exception) {
 } 

   
 private void initConnections() {
  addWindowListener(this);
  getOkButton().addActionListener(this);
  getCancelButton().addActionListener(this);
 } 

 private void initialize() {
  setName("GetURLDialog");
  setLayout(new BorderLayout());
  // This size is replaced by the setBounds call below, which gives the final size of 492 by 120.
  setSize(492, 100);
  setTitle("Specify URL...");
  add(getContentsPane(), BorderLayout.CENTER);
  initConnections();
  // Being modal makes a caller's show() block until dispose() runs from Ok with a URL that parses,
  // from Cancel or from the close box.
  setModal(true);
  Dimension env = Toolkit.getDefaultToolkit().getScreenSize();
  // Centres the window: on a 1920 by 1080 screen the origin is ((1920-492)/2, (1080-120)/2) =
  // (714, 480).
  setBounds( (env.width-492)/2,   (env.height-120)/2, 492, 120);
 }

 // A malformed URL keeps the dialog open and resets the entry field.
 private void setUrl(String tempURL) {
  try {
   // new URL throws MalformedURLException for text with no known protocol, such as a bare host
   // name, which lands in the catch below; dispose() is reached only after a successful parse.
   url = new URL(tempURL);  
   dispose();
  } catch (Exception e) {
   url = null;
   getURLEntryField().setText("http://");
  }
 }

 public void windowActivated(WindowEvent arg0) {
 }
 public void windowClosed(WindowEvent arg0) {
 }
 /**
  * Only events for this dialog itself are handled; closing then disposes without touching url, so
  * getUrl keeps returning null.
  */
 public void windowClosing(WindowEvent event) {
  if (event.getSource() == this){
   onWindowClosing(event);
  }
 }
 public void windowDeactivated(WindowEvent arg0) {
 }
 public void windowDeiconified(WindowEvent arg0) {
 }
 public void windowIconified(WindowEvent arg0) {
 }
 public void windowOpened(WindowEvent arg0) {
 }
}
