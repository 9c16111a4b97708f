package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/** Accepts the per-core folders cpu0, cpu1 ... of /sys/devices/system/cpu (SystemInfoHelper.getCpuNumber). */
public class CpuDirectoryFilter implements FileFilter {
	private static final Pattern CPU = Pattern.compile("cpu[0-9]+");

	public boolean accept(File file) {
		return CPU.matcher(file.getName()).matches();
	}
}
