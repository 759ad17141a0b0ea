/*
 * Stand-in for the pay server connector's ConnToServer, which can't be had here: it keeps the channel.
 */
package pay.activity;

public class ConnToServer {
	public static String idChannel;
}
