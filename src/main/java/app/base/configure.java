package app.base;

public class configure {
	// 服务器地址：本机上的 Farm 服务（stubs/server 的 FarmServer 在此端口监听）
	public static final String serverIP = "http://127.0.0.1:8089";
}
