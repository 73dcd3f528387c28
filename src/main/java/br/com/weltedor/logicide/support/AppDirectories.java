/*
 * Names the application's data directory: the sblogicide folder under AppConstants.BASE_DIR.
 */
package br.com.weltedor.logicide.support;

import java.io.File;

import br.com.weltedor.logicide.utils.AppConstants;

public final class AppDirectories {

	public static final File dir = new File(AppConstants.BASE_DIR, "sblogicide");

}
