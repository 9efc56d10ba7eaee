package com.brisavik.ui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class AuthPanel extends JFrame {
    public AuthPanel() {
        initComponents();
    }

    private void button1ActionPerformed(ActionEvent e) {
		try{
			URL url = new URL("http://portal.example:8000/auth.php?serial="+URLEncoder.encode(textField2.getText(), "UTF-8")+"&name="+URLEncoder.encode(textField1.getText(), "UTF-8"));
			BufferedReader in = new BufferedReader(
					new InputStreamReader(url.openStream()));
			String response = in.readLine();
			if (response.equals("true")){
				JOptionPane.showMessageDialog(null,"Confirmed.","Welcome to XBot Pro! Auth succeeded, please wait while XBot loads.",JOptionPane.INFORMATION_MESSAGE);
				this.dispose();
				MainWindow mw = new MainWindow();
				mw.setVisible(true);
			}
			else if (response.equals("false")){
				JOptionPane.showMessageDialog(null,"The key and/or name you entered are incorrect.","Incorrect auth",JOptionPane.ERROR_MESSAGE);
			}
			else if (response.equals("fraud")){
				JOptionPane.showMessageDialog(null,"We have proof that fraud was commited using this key, it is now blocked.","We have proof that fraud was commited using this key, it is now blocked.",JOptionPane.ERROR_MESSAGE);
			}
		}
		catch(Exception E){
			E.printStackTrace();
		}
    }

    private void initComponents() {
        label1 = new JLabel();
        textField1 = new JTextField();
        label2 = new JLabel();
        textField2 = new JTextField();
        button1 = new JButton();
        textField3 = new JTextField();
        textField4 = new JTextField();

        //======== this ========
        setTitle("Enter details.");
        Container contentPane = getContentPane();
        contentPane.setLayout(null);

        //---- label1 ----
        label1.setText("Username:");
        contentPane.add(label1);
        label1.setBounds(0, 0, 235, label1.getPreferredSize().height);

        //---- textField1 ----
        textField1.setText("Enter username here.");
        contentPane.add(textField1);
        textField1.setBounds(0, 15, 235, textField1.getPreferredSize().height);

        //---- label2 ----
        label2.setText("Key:");
        contentPane.add(label2);
        label2.setBounds(0, 35, 235, label2.getPreferredSize().height);

        //---- textField2 ----
        textField2.setText("Enter key here");
        contentPane.add(textField2);
        textField2.setBounds(0, 50, 235, textField2.getPreferredSize().height);

        //---- button1 ----
        button1.setText("Authenthicate");
        button1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                button1ActionPerformed(e);
            }
        });
        contentPane.add(button1);
        button1.setBounds(0, 110, 235, button1.getPreferredSize().height);

        //---- textField3 ----
        textField3.setEditable(false);
        textField3.setText("Sharing your key/copy of XBot Pro is illegal");
        contentPane.add(textField3);
        textField3.setBounds(0, 70, 235, textField3.getPreferredSize().height);

        //---- textField4 ----
        textField4.setEditable(false);
        textField4.setText("And it will result in getting your key banned.");
        contentPane.add(textField4);
        textField4.setBounds(0, 90, 235, textField4.getPreferredSize().height);

        { // compute preferred size
            Dimension preferredSize = new Dimension();
            for(int i = 0; i < contentPane.getComponentCount(); i++) {
                Rectangle bounds = contentPane.getComponent(i).getBounds();
                preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
                preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
            }
            Insets insets = contentPane.getInsets();
            preferredSize.width += insets.right;
            preferredSize.height += insets.bottom;
            contentPane.setMinimumSize(preferredSize);
            contentPane.setPreferredSize(preferredSize);
        }
        pack();
        setLocationRelativeTo(getOwner());
    }

    private JLabel label1;
    private JTextField textField1;
    private JLabel label2;
    private JTextField textField2;
    private JButton button1;
    private JTextField textField3;
    private JTextField textField4;
}
