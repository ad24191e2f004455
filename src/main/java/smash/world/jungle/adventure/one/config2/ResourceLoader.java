/*
 * Downloads one file on its own thread. After start, run calls FileDownloader.download and stores
 * the result in asset, which stays null until that call returns.
 */
package smash.world.jungle.adventure.one.config2;

import smash.world.jungle.adventure.one.audio.FileDownloader;

public final class ResourceLoader extends Thread {

	private String path;
    public com.badlogic.gdx.files.FileHandle asset;

	public ResourceLoader(String path) {
		this.path = path;
	}

	@Override
	public final void run() {
		asset = FileDownloader.download(path);
	}
}
