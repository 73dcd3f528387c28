/*
 * Runs the login request off the event thread and reports the outcome back on it. The constructor
 * marks the owner frame busy. doInBackground posts the credentials, reads one reply line, and
 * stores either the token or the failure. done then shows the error or hands the token to the
 * callback, and clears the busy state in every case.
 */
package br.com.weltedor.logicide.ui;

import br.com.weltedor.logicide.support.LogicideException;
import br.com.weltedor.logicide.utils.AppConstants;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Scanner;
import java.util.function.Consumer;

import javax.swing.SwingWorker;

final class LoginWorker extends SwingWorker<Void, Void> {
	
	private String email;
	private String password;
	private boolean hashed;
	private String token;
	private Throwable error;
	private Consumer<String> callback;
	private LoginFrame owner;
	
	public LoginWorker(LoginFrame owner, String email, String password, boolean hashed, Consumer<String> callback){
		this.owner = owner;
		this.email = email;
		this.password = password;
		this.hashed = hashed;
		this.callback = callback;
		LoginFrame.setBusy(owner, true);
	}

	@Override
	protected final Void doInBackground() {
		
		try {
			Scanner s = null;
			String line;
			try{
				try{
					HttpURLConnection con = (HttpURLConnection) AppConstants.serverURL("https", "api.ide-host.example", "/service/logicide/login").openConnection();
					con.setRequestMethod("POST");
					con.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
					con.setRequestProperty("Accept", "text/plain; iso-8859-1");
					con.setDoOutput(true);
					String sHashed = hashed ? "true" : "false";
					String sign;
					// The signature is the SHA-1 hex of email, password, hashed flag, version 10
					// and a fixed suffix, joined in the same order as the form fields.
					sign = SourceLine.sha1Hex(email + password + sHashed + 10 + "SIGN_KEY_PLACEHOLDER", Charset.forName("UTF-8"));
					try(OutputStreamWriter w = new OutputStreamWriter(con.getOutputStream(), Charset.forName("UTF-8"))){
						w.write("email=");
						w.write(URLEncoder.encode(email, "UTF-8"));
						w.write("&password=");
						w.write(URLEncoder.encode(password, "UTF-8"));
						w.write("&hashed=");
						w.write(sHashed);
						w.write("&version=");
						w.write(URLEncoder.encode("10", "UTF-8"));
						w.write("&sign=");
						w.write(URLEncoder.encode(sign, "UTF-8"));
						w.flush();
						// The response is requested only after the body is flushed, and only its
						// first line, trimmed, is read.
						s = new Scanner(con.getInputStream());
						line = s.nextLine().trim();
					}
				}
				catch(IOException e){
					throw new LogicideException("Erro na comunicação com o servidor. Tente mais tarde.", e);
				}
			}
			finally{
				if(s != null){
					s.close();
				}
			}
			
			// The reply is expected as status|message, so OK|abc yields the token abc; a reply
			// without the separator throws on msg[1] and, like any exception here, is kept in
			// error.
			String msg[] = line.split("\\|");
			String status = msg[0];
			String message = msg[1];
			if(status.equals("OK")){
				this.token = message;
			}
			else {
				// A non-OK reply whose message is AUTH means bad credentials; any other message
				// becomes the cause of a generic server error.
				if(message.equals("AUTH")){
					throw new LogicideException("E-mail ou senha inválidos");
				}
				throw new LogicideException("O servidor retornou um erro. Tente mais tarde.", new Exception(message));
			}
		}
		catch(Exception e){	
			this.error = e;
		}
		
		
		return null;
	}
	
	@Override
	protected final void done() {
		try{
			if(error != null){
				SwingUtil.showError("Erro", error.getMessage());
			}
			else if(callback != null){
				callback.accept(token);
			}
		}
		finally{
			LoginFrame.setBusy(owner, false);
		}
		
	}

}
