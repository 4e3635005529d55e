/*
 * Bukkit plugin main class that loads rank prefixes and suffixes from a YAML file into the static
 * maps of ScoreboardTeamUtils. It then runs a repeating sync task that puts online players into
 * their rank team and refreshes all teams. It also offers helpers that other code reaches through
 * getInstance: click and hover chat messages, item and book builders, team creation, armor-stand
 * holograms kept in one shared list, and tablist, action bar and title messages sent as server
 * packets through reflection. Colour codes written with & become § before text is sent, and
 * getInstance returns null until onEnable has run.
 */
package net.pelnovia.eazyapi;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import net.pelnovia.eazyapi.listeners.JoinQuitListener;
import net.pelnovia.eazyapi.utils.BookCreator;
import net.pelnovia.eazyapi.utils.ItemCreator;
import net.pelnovia.eazyapi.utils.ReflectUtils;
import net.pelnovia.eazyapi.utils.ScoreboardTeamUtils;
import net.pelnovia.eazyapi.utils.ServerConsole;
import net.pelnovia.eazyapi.utils.YamlConfig;
import net.pelnovia.nickplugin.api.NickManager;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class EazyAPI extends JavaPlugin {

	/**
	 * Prepended to the console messages sent on enable and disable.
	 */
	private static String prefix = "§8[§5EazyAPI§8] §7";
	/**
	 * Assigned in onEnable and handed out by getInstance.
	 */
	private static EazyAPI instance;

	/**
	 * Backed by plugins/EazyAPI/scoreboardTeams.yml and public, so other code can read the rank
	 * section directly.
	 */
	public YamlConfig cfg;

	public static EazyAPI getInstance() {
		return instance;
	}

	/**
	 * Only schedules the repeating team task, and onDisable stops it.
	 */
	private Thread t;
	/**
	 * Stands spawned by createHologram. removeHologram drops entries from it, and onDisable
	 * removes the stands that are still alive. getHologram* methods read it too.
	 */
	private ArrayList<ArmorStand> holograms = new ArrayList<>();

	@Override
	public void onEnable() {
		// Set first, so the listener and any code called later already get a non-null instance.
		instance = this;
		this.cfg = new YamlConfig(new File("plugins/EazyAPI/scoreboardTeams.yml"));
		Bukkit.getPluginManager().registerEvents(new JoinQuitListener(), this);
		this.cfg.saveFile();
		// Each direct child key of Ranks becomes a team key in all seven maps. A missing Prefix or
		// Suffix path stores null, because getString returns null for absent paths.
		if (this.cfg.getConfiguration().contains("Ranks")) {
			for (String key : this.cfg.getConfiguration().getConfigurationSection("Ranks").getKeys(false)) {
				if (key.contains("."))
					key = (key + " ").split(".")[0];
				// Starts each rank with an empty member list. The repeating task only handles
				// players whose team name is already a key in this map.
				ScoreboardTeamUtils.teamMembers.put(key, new ArrayList<>());
				ScoreboardTeamUtils.teamPrefixes.put(key, this.cfg.getConfiguration().getString("Ranks." + key + ".Prefix.NameTag"));
				ScoreboardTeamUtils.teamPrefixesChat.put(key, this.cfg.getConfiguration().getString("Ranks." + key + ".Prefix.Chat"));
				ScoreboardTeamUtils.teamPrefixesPlayerList.put(key, this.cfg.getConfiguration().getString("Ranks." + key + ".Prefix.PlayerList"));
				ScoreboardTeamUtils.teamSuffixes.put(key, this.cfg.getConfiguration().getString("Ranks." + key + ".Suffix.NameTag"));
				ScoreboardTeamUtils.teamSuffixesChat.put(key, this.cfg.getConfiguration().getString("Ranks." + key + ".Suffix.Chat"));
				ScoreboardTeamUtils.teamSuffixesPlayerList.put(key, this.cfg.getConfiguration().getString("Ranks." + key + ".Suffix.PlayerList"));
			}
		}
		// The thread only registers a sync repeating task, so the player loop runs on the main
		// server thread: first after 20 ticks, then every 20 ticks, which is once a second at 20
		// ticks per second.
		this.t = new Thread(() -> {
			Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

				@Override
				public void run() {
					for (Player all: Bukkit.getOnlinePlayers()) {
						String teamName = ScoreboardTeamUtils.getTeamName(all);
						// Players without a team name, or whose team was not loaded from Ranks,
						// are skipped.
						if ((teamName != null) && (ScoreboardTeamUtils.teamMembers.containsKey(teamName))) {
							// With EazyNick loaded, nicked players are taken out of their team
							// under their real name instead of being added.
							if (isEazyNickInstalled()) {
								NickManager api = new NickManager(all);
								if (!api.isNicked())
									ScoreboardTeamUtils.addPlayerToTeam(teamName, all.getName());
								else {
									ScoreboardTeamUtils.removePlayerFromTeam(teamName, api.getRealName());
								}
							} else {
								ScoreboardTeamUtils.addPlayerToTeam(teamName, all.getName());
							}
						}
					}
					// Runs once per cycle, after every online player has been handled.
					ScoreboardTeamUtils.updateTeams();
				}
			}
					, 20L, 20L);
		});
		this.t.start();
		ServerConsole.sendMessage(prefix + "The api has been§8: §aENABLED");
	}

	@Override
	public void onDisable() {
		if (this.t != null)
			this.t.stop();
		// Null and dead stands are skipped. The list itself is not cleared.
		for (ArmorStand armorStand: this.holograms) {
			if ((armorStand != null) && (!armorStand.isDead()))
				armorStand.remove();
		}
		ServerConsole.sendMessage(prefix + "The api has been§8: §cDISABLED");
	}

	/**
	 * Returns a one-element component array for building a HoverEvent, so "&aHi" becomes a single
	 * component with text "§aHi".
	 */
	public BaseComponent[] createHoverEventValue(String text) {
		return new BaseComponent[] {new TextComponent(text.replace("&", "§"))};
	}

	/**
	 * Sends the whole text as one TextComponent carrying both events, so the entire line is
	 * clickable and hoverable.
	 */
	public void sendClickableHoverableMessage(Player p, String text, ClickEvent clickEvent, HoverEvent hoverEvent) {
		BaseComponent txt = new TextComponent(text.replace("&", "§"));
		txt.setClickEvent(clickEvent);
		txt.setHoverEvent(hoverEvent);
		p.spigot().sendMessage(txt);
	}

	public void sendHoverableMessage(Player p, String text, HoverEvent hoverEvent) {
		BaseComponent txt = new TextComponent(text.replace("&", "§"));
		txt.setHoverEvent(hoverEvent);
		p.spigot().sendMessage(txt);
	}

	public void sendClickableMessage(Player p, String text, ClickEvent clickEvent) {
		BaseComponent txt = new TextComponent(text.replace("&", "§"));
		txt.setClickEvent(clickEvent);
		p.spigot().sendMessage(txt);
	}

	public BookCreator createBook() {
		return new BookCreator();
	}

	public ItemCreator createItem(Material mat) {
		return new ItemCreator(mat);
	}

	public ItemCreator createItem(Material mat, int amount) {
		return new ItemCreator(mat, amount);
	}

	public ItemCreator createItem(Material mat, int amount, int meta) {
		return new ItemCreator(mat, amount, meta);
	}

	/**
	 * Converts colour codes in the prefix and suffix only, and passes the name and permission
	 * unchanged.
	 */
	public void createTeam(String name, String prefix, String suffix, String permission) {
		ScoreboardTeamUtils.addTeam(name, prefix.replace("&", "§"), suffix.replace("&", "§"), permission);
	}

	/**
	 * Applies the same & to § conversion to all six display strings before passing them on.
	 */
	public void createTeam(String name, String tagPrefix, String tagSuffix, String tablistPrefix, String tablistSuffix, String chatPrefix, String chatSuffix, String permission) {
		ScoreboardTeamUtils.addTeam(name, tagPrefix.replace("&", "§"), tagSuffix.replace("&", "§"), tablistPrefix.replace("&", "§"), tablistSuffix.replace("&", "§"),
				chatPrefix.replace("&", "§"), chatSuffix.replace("&", "§"), permission);
	}

	public void createDefaultTeam(String prefix, String suffix) {
		ScoreboardTeamUtils.addDefaultTeam(prefix.replace("&", "§"), suffix.replace("&", "§"));
	}

	public void createDefaultTeam(String tagPrefix, String tagSuffix, String tablistPrefix, String tablistSuffix, String chatPrefix, String chatSuffix) {
		ScoreboardTeamUtils.addDefaultTeam(tagPrefix.replace("&", "§"), tagSuffix.replace("&", "§"), tablistPrefix.replace("&", "§"), tablistSuffix.replace("&", "§"),
				chatPrefix.replace("&", "§"), chatSuffix.replace("&", "§"));
	}

	/**
	 * Reaches the server player through getHandle, reads its playerConnection field, then calls
	 * sendPacket with the Packet parameter type. Any reflection failure prints a stack trace, and
	 * the packet is not sent.
	 */
	public void sendPacket(Player p, Object packet) {
		try {
			Object playerHandle = p.getClass().getMethod("getHandle").invoke(p);
			Object playerConnection = playerHandle.getClass().getField("playerConnection").get(playerHandle);
			playerConnection.getClass()
					.getMethod("sendPacket", ReflectUtils.getNMSClass("Packet"))
					.invoke(playerConnection, packet);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Spawns one stand per text in the player's world, each 0.26 lower than the one before. With
	 * three texts and loc.y = 70, the lines sit at 70, 69.74 and 69.48.
	 */
	public void createHologram(Player p, Location loc, String... texts) {
		double distance = 0.0D;
		for (String text: texts) {
			ArmorStand armorStand = p.getWorld().spawn(loc.clone().subtract(0.0D, distance, 0.0D), ArmorStand.class);
			// On 1.7 and 1.8 servers a resistance effect of maximum duration and amplifier is
			// applied instead of calling setInvulnerable.
			if ((ReflectUtils.getVersion().contains("v1_7_")) || (ReflectUtils.getVersion().contains("v1_8_"))) {
				armorStand.addPotionEffect(
						new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, Integer.MAX_VALUE, 255, false, false));
			} else
				armorStand.setInvulnerable(true);
			armorStand.setVisible(false);
			armorStand.setGravity(false);
			armorStand.setCustomName(text);
			armorStand.setCustomNameVisible(true);
			this.holograms.add(armorStand);
			distance += 0.26D;
		}
	}

	/**
	 * Removes every tracked stand within 3 blocks of loc, not just the nearest one. An exception
	 * silently ends the scan, so stands later in the list stay untouched.
	 */
	public void removeHologram(Location loc) {
		try {
			Iterator<ArmorStand> iterator = this.holograms.iterator();
			while (iterator.hasNext()) {
				ArmorStand armorStand = iterator.next();
				// Location.distance throws when the worlds differ, so stands in another world are skipped.
				if (armorStand.getLocation().getWorld().equals(loc.getWorld()) && armorStand.getLocation().distance(loc) <= 3.0D) {
					iterator.remove();
					armorStand.remove();
				}

			}

		} catch (Exception e) {
		}
	}

	public ArmorStand getHologramAtLocation(Location loc) {
		try {
			for (ArmorStand armorStand: this.holograms) {
				// Returns the first stand within 3 blocks in spawn order, or null when none is
				// found or the scan throws. Stands in another world are skipped.
				if (armorStand.getLocation().getWorld().equals(loc.getWorld()) && armorStand.getLocation().distance(loc) <= 3.0D) {
					return armorStand;
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Returns the live list, so changes made by callers affect what removeHologram and onDisable
	 * see.
	 */
	public ArrayList<ArmorStand> getHolograms() {
		return this.holograms;
	}

	public void sendTablistHeaderFooter(Player p, String header, String footer) {
		try {
			// The serializer is the first nested class of IChatBaseComponent, and its method "a"
			// parses JSON. On 1.13 R2 the packet fields are named header and footer, on older
			// versions a and b. On any other version nothing is sent.
			if (ReflectUtils.getVersion().contains("v1_13_R2")) {
				Class<?> chatSerializer = ReflectUtils.getNMSClass("IChatBaseComponent").getDeclaredClasses()[0];
				Object tablistHeaderFooter = ReflectUtils.getNMSClass("PacketPlayOutPlayerListHeaderFooter").newInstance();
				// Backslashes are escaped before quotes so the backslashes added for quotes are
				// not doubled: say "hi" becomes {"text":"say \"hi\""}.
				ReflectUtils.setField(tablistHeaderFooter, "header", chatSerializer.getMethod("a", String.class).invoke(chatSerializer,
						"{\"text\":\"" + header.replace("&", "§").replace("\\", "\\\\").replace("\"", "\\\"") + "\"}"));
				ReflectUtils.setField(tablistHeaderFooter, "footer", chatSerializer.getMethod("a", String.class).invoke(chatSerializer,
						"{\"text\":\"" + footer.replace("&", "§").replace("\\", "\\\\").replace("\"", "\\\"") + "\"}"));
				sendPacket(p, tablistHeaderFooter);
			} else if ((ReflectUtils.getVersion().contains("v1_7_")) || (ReflectUtils.getVersion().contains("v1_8_"))
					|| (ReflectUtils.getVersion().contains("v1_9_")) || (ReflectUtils.getVersion().contains("v1_10_"))
					|| (ReflectUtils.getVersion().contains("v1_11_")) || (ReflectUtils.getVersion().contains("v1_12_"))
					|| (ReflectUtils.getVersion().contains("v1_13_R1"))) {
				Class<?> chatSerializer = ReflectUtils.getNMSClass("IChatBaseComponent").getDeclaredClasses()[0];
				Object tablistHeaderFooter = ReflectUtils.getNMSClass("PacketPlayOutPlayerListHeaderFooter").newInstance();
				ReflectUtils.setField(tablistHeaderFooter, "a", chatSerializer.getMethod("a", String.class).invoke(chatSerializer,
						"{\"text\":\"" + header.replace("&", "§").replace("\\", "\\\\").replace("\"", "\\\"") + "\"}"));
				ReflectUtils.setField(tablistHeaderFooter, "b", chatSerializer.getMethod("a", String.class).invoke(chatSerializer,
						"{\"text\":\"" + footer.replace("&", "§").replace("\\", "\\\\").replace("\"", "\\\"") + "\"}"));
				sendPacket(p, tablistHeaderFooter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On 1.7 and 1.8 a chat packet with position byte 2 is resent every tick. On newer servers the
	 * Spigot action bar call sends the text once and time is not used.
	 */
	public void sendActionBar(final Player p, final String text, final int time) {
		try {
			if ((ReflectUtils.getVersion().contains("v1_7_")) || (ReflectUtils.getVersion().contains("v1_8_"))) {
				Class<?> mainChatPacket = ReflectUtils.getNMSClass("PacketPlayOutChat");
				Class<?> chatSerializer = ReflectUtils.getNMSClass("IChatBaseComponent").getDeclaredClasses()[0];
				Object chatText = chatSerializer.getMethod("a", String.class).invoke(chatSerializer,
						"{\"text\":\"" + text.replace("&", "§").replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
				final Object chatPacket = mainChatPacket.getConstructor(ReflectUtils.getNMSClass("IChatBaseComponent"), Byte.TYPE)
						.newInstance(chatText, (byte) 2);
				// Resend the action bar packet every tick until the given number of ticks has passed
				new BukkitRunnable() {
					int i = 0;

					public void run() {
						// The counter is raised before the check, so with time 100 the packet is
						// sent on runs 1 to 99 and the task cancels on run 100.
						this.i += 1;
						if (this.i == time)
							cancel();
						else
							sendPacket(p, chatPacket);
					}
				}.runTaskTimer(this, 1L, 1L);
			} else {
				p.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(text.replace("&", "§")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendActionBar(Player p, String text) {
		// Uses 100 ticks, which is about five seconds on the 1.7 and 1.8 path.
		sendActionBar(p, text, 100);
	}

	/**
	 * The first nested class of PacketPlayOutTitle is the action enum, whose TITLE and SUBTITLE
	 * constants pick what each packet sets. Any reflection failure prints a stack trace and stops
	 * further sends.
	 */
	public void sendTitle(Player p, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		try {
			Class<?> mainTitlePacket = ReflectUtils.getNMSClass("PacketPlayOutTitle");
			Class<?> chatSerializer = ReflectUtils.getNMSClass("IChatBaseComponent").getDeclaredClasses()[0];
			Object titleText = chatSerializer.getMethod("a", String.class).invoke(chatSerializer,
					"{\"text\":\"" + title.replace("&", "§").replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
			Object titlePacket = mainTitlePacket.getConstructor(mainTitlePacket.getDeclaredClasses()[0],
					ReflectUtils.getNMSClass("IChatBaseComponent"), Integer.TYPE, Integer.TYPE, Integer.TYPE)
					.newInstance(mainTitlePacket.getDeclaredClasses()[0].getField("TITLE").get(null), titleText, fadeIn,
							stay, fadeOut);
			// The timing packet goes out before the title and subtitle packets, so the client has
			// the fade and stay values before showing the text.
			sendTimesPacket(p, fadeIn, stay, fadeOut);
			Object subtitleText = chatSerializer.getMethod("a", String.class).invoke(chatSerializer,
					"{\"text\":\"" + subtitle.replace("&", "§").replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
			Object subtitlePacket = mainTitlePacket.getConstructor(mainTitlePacket.getDeclaredClasses()[0],
					ReflectUtils.getNMSClass("IChatBaseComponent"), Integer.TYPE, Integer.TYPE, Integer.TYPE)
					.newInstance(mainTitlePacket.getDeclaredClasses()[0].getField("SUBTITLE").get(null), subtitleText, fadeIn,
							stay, fadeOut);
			sendPacket(p, titlePacket);
			sendPacket(p, subtitlePacket);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendTitle(Player p, String title, String subtitle) {
		// 20, 60 and 20 ticks give 1 second of fade in, 3 seconds of stay and 1 second of fade
		// out.
		sendTitle(p, title, subtitle, 20, 60, 20);
	}

	/**
	 * Sends a TIMES action with empty text, which carries only the three timing values.
	 */
	private void sendTimesPacket(Player p, int fadeIn, int stay, int fadeOut) {
		try {
			Class<?> mainTitlePacket = ReflectUtils.getNMSClass("PacketPlayOutTitle");
			Class<?> chatSerializer = ReflectUtils.getNMSClass("IChatBaseComponent").getDeclaredClasses()[0];
			Object timesText = chatSerializer.getMethod("a", String.class).invoke(chatSerializer,
					"{\"text\":\"\"}");
			Object timesPacket = mainTitlePacket.getConstructor(ReflectUtils.getNMSClass("PacketPlayOutTitle").getDeclaredClasses()[0],
					ReflectUtils.getNMSClass("IChatBaseComponent"), Integer.TYPE, Integer.TYPE, Integer.TYPE)
					.newInstance(mainTitlePacket.getDeclaredClasses()[0].getField("TIMES").get(null), timesText, fadeIn,
							stay, fadeOut);
			sendPacket(p, timesPacket);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks only that a plugin named EazyNick is loaded, not that it is enabled.
	 */
	public boolean isEazyNickInstalled() {
		if (Bukkit.getPluginManager().getPlugin("EazyNick") != null)
			return true;
		return false;
	}
}
