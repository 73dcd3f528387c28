/*
 * Shows the sign-in window and runs the login. Pressing Enter in either field or clicking connect
 * calls attemptLogin, which checks the input and passes it to a LoginWorker. On success the
 * worker's callback saves the email and the token to Preferences, opens MainFrame and closes this
 * window. When the window opens, saved values are loaded back into the fields, with the token
 * marked by a prefix so attemptLogin sends it as a hash. With autoLogin they are submitted at
 * once. setBusy locks the form while a request runs.
 */
package br.com.weltedor.logicide.ui;

import br.com.weltedor.logicide.support.ComponentRegistry;
import br.com.weltedor.logicide.support.Preferences;
import br.com.weltedor.logicide.support.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public final class LoginFrame extends JFrame implements WindowListener {

    JTextField emailField;
    JPasswordField passwordField;
    JButton connectButton;
    JButton cancelButton;
    JLabel registerLabel;
    JLabel forgotPasswordLabel;

    /**
     * Only read in windowOpened. It decides whether saved credentials are just filled in or also
     * submitted.
     */
    private boolean autoLogin;

    public LoginFrame(boolean autoLogin) {
        ComponentRegistry.register(this);
        this.autoLogin = autoLogin;
        setTitle("Acme Code Editor - v3.0 - Conectar");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setResizable(false);
        addWindowListener(this);
        setIconImage(ResourceLoader.getInstance().getImage("appicon_small.png"));
        setSize(380, 230);
        SwingUtil.center(this);

        // Criando componentes
        JLabel userLabel = new JLabel("E-mail:");
        JLabel passwordLabel = new JLabel("Senha:");

        emailField = new JTextField();
        emailField.setToolTipText("E-mail cadastrado no site da Acme");
        // Enter in the email field submits the form just as the connect button does, so a user can
        // log in from either field.
        emailField.addActionListener(a -> attemptLogin());

        passwordField = new JPasswordField();
        passwordField.setToolTipText("Senha associada ao seu e-mail");
        passwordField.addActionListener(a -> attemptLogin());

        connectButton = new JButton("Conectar");
        cancelButton = new JButton("Cancelar");

        // Cancel only disposes this frame. No login is attempted and no preferences are written.
        cancelButton.addActionListener(a -> dispose());

        // Layout
        JPanel formPanel = new JPanel(new GridBagLayout());
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.setBorder(new EmptyBorder(15, 0, 0, 0));
        buttonPanel.add(connectButton);
        buttonPanel.add(cancelButton);

        JLabel headerLabel = new JLabel("Use seu e-mail e senha da Acme.", SwingConstants.CENTER);
        headerLabel.setFont(new Font("Arial", Font.BOLD, 13));

        registerLabel = new JLabel("<html>Ainda não é cadastrado? <u>Clique aqui</u>!</html>", SwingConstants.CENTER);
        registerLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
        registerLabel.setFont(new Font("Arial", Font.PLAIN, 12));
        registerLabel.addMouseListener(new RegisterLinkListener());

        JPanel topPanel = new JPanel(new BorderLayout(0, 10));
        topPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        topPanel.add(headerLabel, BorderLayout.CENTER);
        topPanel.add(registerLabel, BorderLayout.SOUTH);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(4, 4, 4, 4);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        formPanel.add(userLabel, gbc);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        formPanel.add(emailField, gbc);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        formPanel.add(passwordLabel, gbc);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        formPanel.add(passwordField, gbc);

        setLayout(new BorderLayout());

        JPanel centerPanel = new JPanel(new BorderLayout());
        centerPanel.add(formPanel, BorderLayout.NORTH);
        centerPanel.add(buttonPanel, BorderLayout.SOUTH);
        forgotPasswordLabel = new JLabel("<html>Esqueceu sua senha? <u>Clique aqui</u>.</html>", SwingConstants.CENTER);
        forgotPasswordLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
        forgotPasswordLabel.addMouseListener(new ForgotPasswordListener());
        centerPanel.add(forgotPasswordLabel, BorderLayout.CENTER);

        add(topPanel, BorderLayout.NORTH);
        add(centerPanel, BorderLayout.CENTER);
        setVisible(true);

        // The connect listener is attached after setVisible. An autoLogin from windowOpened calls
        // attemptLogin directly and does not need the button.
        connectButton.addActionListener(a -> attemptLogin());
    }

    private void attemptLogin() {
        String email = emailField.getText();
        char[] passwordChars = passwordField.getPassword();

        // Whitespace-only email or an empty password stops here with a message, before any worker
        // is created.
        if (email == null || email.trim().isEmpty() || passwordChars == null || passwordChars.length == 0) {
            SwingUtil.showInfo("Preencha os dados", "É preciso fornecer o e-mail e a senha");
            return;
        }

        String pwd = new String(passwordChars);
        boolean useHash = false;
        // A password that starts with the six-character marker is a saved token, not a typed
        // password. For example, a field holding "@HaSh@abc" sends "abc" with useHash true, while
        // "abc" typed by hand is sent with useHash false.
        if (pwd.startsWith("@HaSh@")) {
            useHash = true;
            pwd = pwd.substring(6);
        }

        // The callback stores whatever token the worker hands back under auth_pwd. That value is
        // what windowOpened later prefixes with the marker.
        new LoginWorker(this, email, pwd, useHash, token -> {
            Preferences.setPreference("auth_email", email);
            Preferences.setPreference("auth_pwd", token);
            new MainFrame();
            dispose();
        }).execute();
    }

    /**
     * Fires once, when the frame is first shown. It looks for an email and a token saved by an
     * earlier successful login.
     */
    public final void windowOpened(WindowEvent e) {
        String email = (String) Preferences.getPreference("auth_email", String.class, null);
        String pwd = (String) Preferences.getPreference("auth_pwd", String.class, null);

        // If either value is missing or blank, the fields stay empty and autoLogin is ignored.
        if (email == null || pwd == null || email.trim().isEmpty() || pwd.trim().isEmpty()) {
            return;
        }

        emailField.setText(email);
        // The marker is added so that attemptLogin strips it again and sends the stored value as a
        // hash instead of a plain password.
        passwordField.setText("@HaSh@" + pwd);

        if (autoLogin) {
            attemptLogin();
        }
    }

    @Override public final void windowClosing(WindowEvent e) {}
    @Override public final void windowClosed(WindowEvent e) {}
    @Override public final void windowIconified(WindowEvent e) {}
    @Override public final void windowDeiconified(WindowEvent e) {}
    @Override public final void windowActivated(WindowEvent e) {}
    @Override public final void windowDeactivated(WindowEvent e) {}

    // Disables the form controls and shows the wait cursor while busy
    static void setBusy(LoginFrame frame, boolean busy) {
        frame.connectButton.setEnabled(!busy);
        frame.cancelButton.setEnabled(!busy);
        frame.emailField.setEnabled(!busy);
        frame.passwordField.setEnabled(!busy);
        frame.registerLabel.setEnabled(!busy);
        frame.forgotPasswordLabel.setEnabled(!busy);
        frame.setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
    }
}
