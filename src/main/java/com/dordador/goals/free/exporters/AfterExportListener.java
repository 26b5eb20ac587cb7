/*
 * Callback run once an export has finished writing its file.
 */
package com.dordador.goals.free.exporters;

public interface AfterExportListener {
	public void afterExport();
}
