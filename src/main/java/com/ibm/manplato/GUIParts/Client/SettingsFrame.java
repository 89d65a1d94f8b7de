/*
 * Shows a settings window for the serial link (port, speed, dock, modem or infrared connection,
 * modem init string, date and time sync) and writes the choices into the main frame's registry.
 * The constructor builds the widgets, fills them from the registry passed in through setDefaults,
 * then centres and shows the frame. OK runs recordSettings, which compares each control against
 * that registry, writes changes to the parent's registry, and restarts communications once at the
 * end if a port or connection flag changed. Undo refills the controls from the same registry, and
 * Cancel or closing the window disposes without saving.
 */
package com.ibm.manplato.GUIParts.Client;

import com.ibm.manplato.RegistrationData;
import com.ibm.manplato.Transport.CommAPITransport;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class SettingsFrame extends JFrame implements ActionListener, WindowListener {

   private JLabel     labelComPort;
   private JComboBox  comboComPort;
   private JLabel     labelSpeed;
   private JComboBox  comboSpeed;
   private JRadioButton radioDock;
   private JRadioButton radioModem;
   private JRadioButton radioInfrared;
   private JLabel     labelModemInit;
   private JTextField entryModemInit;
   private JCheckBox     checkSyncDateTime;

   private JButton buttonOK = null;
   private JButton buttonUndo = null;
   private JButton buttonCancel = null;

   /**
    * Static, so every SettingsFrame shares one bundle for labels and titles.
    */
   private static ListResourceBundle resStrings = (ListResourceBundle) ResourceBundle.getBundle("com.ibm.manplato.Resources.ManplatoSyncResources");

   /**
    * Registry whose values fill the controls and which recordSettings compares against to detect
    * changes; it is only read here.
    */
   private RegistrationData defaultRegistry;
   /**
    * Owner frame whose registry receives the edits and whose comms methods are called after a
    * change.
    */
   private ManplatoSyncFrame parent;


   public SettingsFrame(ManplatoSyncFrame mainFrame, RegistrationData registry) {
      super();
      parent = mainFrame;
      defaultRegistry = registry;
      initialize();
   }


   public SettingsFrame(ManplatoSyncFrame mainFrame, RegistrationData registry, ListResourceBundle language) {
      super();
      parent = mainFrame;
      defaultRegistry = registry;
      // Replaces the shared static bundle, so later frames made with the two-argument constructor
      // also see this language.
      resStrings = language;
      initialize();
   }


   /**
    * Handles both the three buttons and the connection radio buttons, telling them apart by event
    * source.
    */
   public void actionPerformed(ActionEvent event) {

      if (event.getSource() == getOkButton())
         okAction(event);
      else if (event.getSource() == getUndoButton())
         undoAction(event);
      else if (event.getSource() == getCancelButton())
         cancelAction(event);
      else if ((event.getSource() == radioDock) || (event.getSource() == radioInfrared)) {
         // Dock and infrared do not use the modem init string, so the field is greyed out for
         // them.
         if (entryModemInit.isEnabled())
            entryModemInit.setEnabled(false);
      } else if (event.getSource() == radioModem) {
         if (!entryModemInit.isEnabled())
            entryModemInit.setEnabled(true);
      }
   }


   private void cancelAction(ActionEvent event) {
        // Closes without calling recordSettings, so nothing is saved.
        try {
           this.dispose();
        } catch (Throwable throwable) {
            handleException(throwable);
        }
    }


   private JButton getCancelButton() {

      // Created on first call, and later calls return the same button, so getOkButton,
      // getUndoButton and getCancelButton also serve as identity checks in actionPerformed; on a
      // failure the exception is printed and null is returned.
      if (buttonCancel == null) {
         try {
            buttonCancel = new JButton(resStrings.getString("buttonCancel"));
            buttonCancel.setName("CancelButton");

         } catch (java.lang.Throwable throwable) {
            handleException(throwable);
         }
      }
      return buttonCancel;
   }


   private JButton getOkButton() {
      if (buttonOK == null) {
         try {
            buttonOK = new JButton(resStrings.getString("buttonOK"));
            buttonOK.setName("OkButton");

         } catch (java.lang.Throwable throwable) {
            handleException(throwable);
         }
      }
      return buttonOK;
   }


   private JButton getUndoButton() {
      if (buttonUndo == null) {
         try {
            buttonUndo = new JButton(resStrings.getString("buttonUndo"));
            buttonUndo.setName("UndoButton");

         } catch (java.lang.Throwable throwable) {
            handleException(throwable);
         }
      }
      return buttonUndo;
   }


   /**
    * Prints the stack trace to standard output and does not rethrow, so the caller carries on.
    */
   private void handleException(Throwable throwable) {

      System.out.println("--------- UNCAUGHT EXCEPTION ---------");
      throwable.printStackTrace(System.out);
   }


   private void initConnections() {

      this.addWindowListener(this);

      // These getter calls create the three buttons, which initialize later adds through the
      // fields directly, so this must run before the buttons are added to buttonPane.
      getOkButton().addActionListener(this);
      getUndoButton().addActionListener(this);
      getCancelButton().addActionListener(this);
   }


   private void initialize() {

      setName("SettingsFrame");
      this.getContentPane().setLayout(new BorderLayout());
      setTitle(resStrings.getString("Settings_title"));

      // A missing or unloadable icon is silently ignored and the default frame icon stays.
      try {
         this.setIconImage(
                  Toolkit.getDefaultToolkit().getImage(
                  getClass().getResource("/com/ibm/manplato/Resources/icon1.gif") ) );
      } catch (Throwable notFound) {
      }

      initConnections();
      JPanel mainPane = new JPanel(new GridBagLayout());
      JPanel buttonPane = new JPanel();

      labelComPort = new JLabel(resStrings.getString("Settings_labelComPort"), SwingConstants.LEFT);
      labelSpeed = new JLabel(resStrings.getString("Settings_labelSpeed"), SwingConstants.LEFT);
      labelModemInit = new JLabel(resStrings.getString("Settings_labelModemInit"), SwingConstants.LEFT);

      // Default text that setDefaults replaces with the registry's modem init string.
      entryModemInit = new JTextField("ATS0=1");

      radioDock = new JRadioButton(resStrings.getString("Settings_radioDock"));
      // Each radio button reports to actionPerformed, which enables or disables the modem init
      // field.
      radioDock.addActionListener(this);
      radioModem = new JRadioButton(resStrings.getString("Settings_radioModem"));
      radioModem.addActionListener(this);
      radioInfrared = new JRadioButton(resStrings.getString("Settings_radioInfrared"));
      radioInfrared.addActionListener(this);
      ButtonGroup buttonGroup = new ButtonGroup();
      buttonGroup.add(radioDock);
      buttonGroup.add(radioModem);
      buttonGroup.add(radioInfrared);

      comboComPort = new JComboBox();

      /*
       * Ask CommAPI/whomever for a list of available com ports.
       */
      String[] portNames = CommAPITransport.getPortNames();
      // Null entries in the port list are skipped, so the combo may hold fewer items than the
      // array.
      for (int i = 0; i < portNames.length; i++) {
         String nextName = portNames[i];
         if (nextName != null)
            comboComPort.addItem(nextName);
      }

      comboSpeed = new JComboBox();

      // These labels must match exactly the strings tested in recordSettings and selected in
      // setDefaults.
      comboSpeed.addItem("9 600");
      comboSpeed.addItem("19 200");
      comboSpeed.addItem("38 400");
      comboSpeed.addItem("57 600");
      comboSpeed.addItem("115 200");

      checkSyncDateTime = new JCheckBox(resStrings.getString("Settings_checkSyncDateTime"));


      GridBagUtil.constrain(mainPane, labelComPort, 1, 1, 1, 1,
         GridBagConstraints.NONE, GridBagConstraints.WEST, 0.0f, 0.0f, 10, 10, 0, 10);
      GridBagUtil.constrain(mainPane, comboComPort, 2, 1, 1, 1,
         GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0.0f, 0.0f, 10,  0, 0, 10);
      GridBagUtil.constrain(mainPane, labelSpeed, 1, 2, 1, 1,
         GridBagConstraints.NONE, GridBagConstraints.WEST, 0.0f, 0.0f, 10, 10, 0, 10);
      GridBagUtil.constrain(mainPane, comboSpeed, 2, 2, 1, 1,
         GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0.0f, 0.0f, 10, 0, 0, 10);
      GridBagUtil.constrain(mainPane, radioDock, 1, 3, 2, 1,
         GridBagConstraints.NONE, GridBagConstraints.WEST, 0.0f, 0.0f, 10, 10, 0, 0);
      GridBagUtil.constrain(mainPane, radioModem, 1, 4, 2, 1,
         GridBagConstraints.NONE, GridBagConstraints.WEST, 0.0f, 0.0f, 10, 10, 0, 0);
      GridBagUtil.constrain(mainPane, labelModemInit, 1, 5, 2, 1,
         GridBagConstraints.NONE, GridBagConstraints.WEST, 0.0f, 0.0f, 5, 25, 0, 0);
      GridBagUtil.constrain(mainPane, entryModemInit, 1, 6, 2, 1,
         GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1.0f, 0.0f, 5, 25, 0, 10);
      GridBagUtil.constrain(mainPane, radioInfrared, 1, 7, 2, 1,
         GridBagConstraints.NONE, GridBagConstraints.WEST, 0.0f, 0.0f, 10, 10, 0, 0);
      GridBagUtil.constrain(mainPane, checkSyncDateTime, 1, 8, 2, 1,
         GridBagConstraints.NONE, GridBagConstraints.WEST, 0.0f, 0.0f, 10, 10, 0, 10);


      buttonPane.add(buttonOK);
      buttonPane.add(buttonUndo);
      buttonPane.add(buttonCancel);

      // Must run after all controls exist; its doClick calls also fire actionPerformed, which sets
      // the init field's enabled state.
      setDefaults();

      getRootPane().setDefaultButton(buttonOK);

      getContentPane().add(mainPane, "Center");
      getContentPane().add(buttonPane, "South");

      // Sizing happens before centring so the packed size is what gets centred.
      pack();

      setBounds(FrameUtils.center(getSize()));
      show();
   }


   private void okAction(ActionEvent event) {

      // If recordSettings throws, dispose is skipped and the window stays open with the exception
      // printed.
      try {
         recordSettings();
         this.dispose();
        } catch (Throwable throwable) {
            handleException(throwable);
        }
   }


   /**
    * Writes to the parent's registry only the port, speed and connection flags that differ from
    * defaultRegistry, but always writes the modem init string and the sync-time option.
    */
   public void recordSettings() {

      boolean needNewComms = false;
      String speedLabel;
      int speed;
      RegistrationData parentRegistry = parent.getRegistry();

      // With no stored port, any selected port counts as a change; with no selection at all, the
      // parent is asked to complain and the port stays unset.
      if (defaultRegistry.getSerialPort() == null) {
         if (comboComPort.getSelectedItem() != null) {
            parentRegistry.setSerialPort( comboComPort.getSelectedItem().toString() );
            needNewComms = true;
         } else
            parent.complainAboutComms();
      } else {
         Object selectedItem = comboComPort.getSelectedItem();
         if ((selectedItem) != null) {
            // Example: stored "COM1", selected "COM2" sets "COM2" and flags a comms restart;
            // selecting "COM1" again changes nothing.
            if (!defaultRegistry.getSerialPort().equals(selectedItem.toString())) {
               parentRegistry.setSerialPort( comboComPort.getSelectedItem().toString() );
               needNewComms = true;
            }
         } else
            parent.complainAboutComms();
      }

      speedLabel = comboSpeed.getSelectedItem().toString();
      // Any label not matched below, including "9 600", yields 9600.
      speed = 9600;
      if (speedLabel.equals("115 200"))
         speed = 115200;
      else if (speedLabel.equals("57 600"))
         speed = 57600;
      else if (speedLabel.equals("38 400"))
         speed = 38400;
      else if (speedLabel.equals("19 200"))
         speed = 19200;

      if (speed != defaultRegistry.getSpeed()) {
         parentRegistry.setSpeed(speed);
         // A speed change alone calls updateSpeed rather than restarting comms.
         parent.updateSpeed();
      }

      parentRegistry.setModemInit(entryModemInit.getText());

      // Switching between dock, modem and infrared changes one or both flags and triggers the
      // restart; dock is stored as both flags false.
      if (defaultRegistry.getModemFlag() != radioModem.isSelected()) {
         parentRegistry.setModemFlag(radioModem.isSelected());
         needNewComms = true;
      }

      if (defaultRegistry.getInfraredFlag() != radioInfrared.isSelected()) {
         parentRegistry.setInfraredFlag(radioInfrared.isSelected());
         needNewComms = true;
      }

      parentRegistry.setSyncTimeOption(checkSyncDateTime.isSelected());

      // Restarts at most once, even when the port and the flags all changed.
      if (needNewComms)
         parent.startComms();

   }


   /**
    * Loads registry values into the controls; used both on construction and by Undo.
    */
   public void setDefaults() {

      String port;
      int speed;

      port = defaultRegistry.getSerialPort();

      // With no stored port, "COM1" is tried as the selection.
      if (port == null)
         port = "COM1";

      try {
         comboComPort.setSelectedItem(port);
      } catch (Throwable throwable) {
         // Falls back to the first listed port when selecting the preferred one throws and any
         // port exists.
         if (comboComPort.getItemCount() > 0)
            comboComPort.setSelectedIndex(0);
      }

      speed = defaultRegistry.getSpeed();

      // Speeds other than the four listed show as "9 600", and recordSettings then stores 9600.
      switch (speed) {
         case 19200: comboSpeed.setSelectedItem("19 200");
            break;
         case 38400: comboSpeed.setSelectedItem("38 400");
            break;
         case 57600: comboSpeed.setSelectedItem("57 600");
            break;
         case 115200: comboSpeed.setSelectedItem("115 200");
            break;
         default: comboSpeed.setSelectedItem("9 600");
      }

      entryModemInit.setText(defaultRegistry.getModemInit());

      // doClick is used rather than setSelected so actionPerformed also updates the init field;
      // modem wins if both flags are set.
      if (defaultRegistry.getModemFlag())
         radioModem.doClick();
      else {
         if (defaultRegistry.getInfraredFlag())
            radioInfrared.doClick();
         else
            radioDock.doClick();
      }

      checkSyncDateTime.setSelected(defaultRegistry.getSyncTimeOption());

      // only enable the radioInfrared button if
      // the application has IrDA support

      try {
          // The infrared option is enabled only when this class can be loaded.
          Class.forName( "com.ibm.irda.IrDAServerSocket" );
          radioInfrared.setEnabled(true); // Class exists
      }
      catch (ClassNotFoundException ce)  {
          radioInfrared.setEnabled( false );
      }
   }


   private void undoAction(ActionEvent event) {

      try {
         setDefaults();
        } catch (Throwable throwable) {
            handleException(throwable);
        }
   }


   public void windowActivated(WindowEvent event) {
      // empty stub
   }


   public void windowClosed(WindowEvent event) {
      // empty stub
   }


   /**
    * Closing the window discards unsaved edits just as Cancel does.
    */
   public void windowClosing(WindowEvent event) {
      if (event.getSource() == this) {
         this.dispose();
      }
   }


   public void windowDeactivated(WindowEvent event) {
      // empty stub
   }


   public void windowDeiconified(WindowEvent event) {
      // empty stub
   }


   public void windowIconified(WindowEvent event) {
      // empty stub
   }


   public void windowOpened(WindowEvent event) {
      // empty stub
   }
}
