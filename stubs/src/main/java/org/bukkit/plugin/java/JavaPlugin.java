// Stand-in for the Bukkit API's JavaPlugin: its database is a real Ebean server over an H2 file.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.h2.jdbcx.JdbcDataSource;

import com.avaje.ebean.EbeanServer;
import com.avaje.ebean.EbeanServerFactory;
import com.avaje.ebean.config.ServerConfig;
import com.avaje.ebeaninternal.api.SpiEbeanServer;
import com.avaje.ebeaninternal.server.ddl.DdlGenerator;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private PluginDescriptionFile description;
	private EbeanServer database;

	public void initialize(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		// The database is built for every plug-in here; Bukkit builds it only when plugin.yml sets
		// database: true, and getDatabase gives null otherwise.
		JdbcDataSource source = new JdbcDataSource();
		source.setURL("jdbc:h2:" + new File(dataFolder, description.getName()).getAbsolutePath() + ";MODE=LEGACY");
		ServerConfig config = new ServerConfig();
		config.setName(description.getName());
		config.setDefaultServer(false);
		config.setRegister(false);
		config.setDataSource(source);
		config.setClasses(getDatabaseClasses());
		database = EbeanServerFactory.create(config);
	}

	public Server getServer() {
		return server;
	}

	@Override
	public PluginDescriptionFile getDescription() {
		return description;
	}

	public EbeanServer getDatabase() {
		return database;
	}

	protected void installDDL() {
		DdlGenerator generator = ((SpiEbeanServer) database).getDdlGenerator();
		generator.runScript(false, generator.generateCreateDdl());
	}

	public List<Class<?>> getDatabaseClasses() {
		return new ArrayList<Class<?>>();
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public abstract void onEnable();

	public abstract void onDisable();
}
