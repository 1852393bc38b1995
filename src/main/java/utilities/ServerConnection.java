/*
 * Sends JSON requests over HTTP with OkHttp and parses each reply into a javax.json object, for a
 * local host and port held by the instance, for arbitrary URLs, and for a remote API whose base
 * comes from V8_BASE or a fixed prod or test address. Every request method builds its own
 * OkHttpClient, logs through MultiLogger and catches its own exceptions, so callers see a null or
 * empty object instead of an exception. ping() drives the periodic check-in: it calls
 * submitV8Request and then acts on command flags in the reply (session key renewal, network
 * re-join, SSH key swap, forced update, reboot).
 */
package utilities;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.json.JsonValue;

import main.Main;

import utilities.requests.FGRequest;

public class ServerConnection {

	/**
	 * Only read and written through getErrMsg and setErrMsg; nothing else in the class sets it.
	 */
	private String errMsg;
	/**
	 * hostIp and hostPort are used only by submitRequest and submitRequestRaw; the static and V8
	 * methods ignore them.
	 */
	private final String hostIp;
	private final int hostPort;
	// V8 base address (scheme://host[:port]), set by Main from its third argument; null keeps the fixed addresses
	public static String V8_BASE;
	/**
	 * Content type sent with every POST body, so the server reads the payload as UTF-8 JSON.
	 */
	public static final MediaType JSON
        = MediaType.parse("application/json; charset=utf-8");

	public ServerConnection(String hostIp, int hostPort) {
		this.hostIp = hostIp;
		this.hostPort = hostPort;
	}

	public ServerConnection() {
		hostIp="";
		hostPort=9999;
	}

	/**
	 * 
	 * @param s String representation of a JSON Object
	 * @return JSON Object for the string
	 */
	static public JsonObject stringToJson(String s) {
		// readObject throws if the text is not a single JSON object, for example a top-level
		// array; that exception is not caught here and reaches the caller.
		JsonReader jsonReader = Json.createReader(new StringReader(s));	
		JsonObject object = jsonReader.readObject();
		jsonReader.close();
		return object;
	}

    /**
     * Posts the object to a full URL and returns the parsed reply, or null when connecting,
     * reading or parsing fails; callers must check for null.
     */
    public static JsonObject sendPost(JsonObject jsonProper, String url) {
        MultiLogger.log(MultiLoggerLevel.DEBUG,"Submitting request for endpoint - " + url);

        JsonObject serverResponse = null;

        MultiLogger.log(MultiLoggerLevel.DEBUG,"BEFORE CONVERSION - " + jsonProper.toString());

        try {
            OkHttpClient client = new OkHttpClient();
            // Connect, read and write each wait up to 5 minutes, so a slow server can block the
            // calling thread that long.
            client.setConnectTimeout(5, TimeUnit.MINUTES);
            client.setReadTimeout(5, TimeUnit.MINUTES);
            client.setWriteTimeout(5, TimeUnit.MINUTES);

            String data = jsonProper.toString();
            RequestBody body = RequestBody.create(JSON, data);

            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();

            Call call = client.newCall(request);
            Response response = call.execute();

            // The body is read as one string and must be a JSON object; a non-JSON error page
            // makes readObject throw, which the catch below turns into a null result.
            JsonReader jsonReader = Json.createReader(new StringReader(response.body().string()));
            serverResponse = jsonReader.readObject();
            jsonReader.close();
            MultiLogger.log(MultiLoggerLevel.DEBUG,"Submitted request for endpoint " + url + " with response " + response.code());
        } catch (Exception e) {
            MultiLogger.logException(MultiLoggerLevel.SEVERE,"Error handling request at: " + url, e);
        }

        return serverResponse;
    }


    /**
     * Same flow as sendPost but with a GET and no body; the client keeps OkHttp's default timeouts
     * because none are set.
     */
    public static JsonObject sendGet(String url) {
        MultiLogger.log(MultiLoggerLevel.DEBUG,"Submitting request for endpoint " + url);

        JsonObject serverResponse = null;

        try {
            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();

            Call call = client.newCall(request);
            Response response = call.execute();

            JsonReader jsonReader = Json.createReader(new StringReader(response.body().string()));
            serverResponse = jsonReader.readObject();
            jsonReader.close();
            MultiLogger.log(MultiLoggerLevel.DEBUG,"Submitted request for endpoint " + url + " with response " + response.code());
        } catch (Exception e) {
            MultiLogger.logException(MultiLoggerLevel.SEVERE,"Error handling request at: " + url, e);
        }

        return serverResponse;
    }


    public JsonObject submitRequest(JsonObject jsonProper, String endpoint) {
		MultiLogger.log(MultiLoggerLevel.DEBUG,"Submitting request to http://" + this.hostIp + ":" + this.hostPort + "/api/" + endpoint);

		// Starts as the immutable empty object, so on any failure the caller gets an empty,
		// non-null result instead of null.
		JsonObject serverResponse = JsonValue.EMPTY_JSON_OBJECT;

		try {
		    OkHttpClient client = new OkHttpClient();
		    client.setConnectTimeout(5, TimeUnit.MINUTES);
		    client.setReadTimeout(5, TimeUnit.MINUTES);
		    client.setWriteTimeout(5, TimeUnit.MINUTES);

		    String data = jsonProper.toString();
		    RequestBody body = RequestBody.create(JSON, data);

		    Request request = new Request.Builder()
		        .url("http://" + this.hostIp + ":" + this.hostPort + "/api/" + endpoint)
		        .post(body)
		        .build();

		    Call call = client.newCall(request);
		    Response response = call.execute();

		    JsonReader jsonReader = Json.createReader(new StringReader(response.body().string()));
			serverResponse = jsonReader.readObject();
			jsonReader.close();
		} catch (Exception e) {
            MultiLogger.logException(MultiLoggerLevel.SEVERE,"Error handling request at: " + endpoint, e);
		}
        // Replies for endpoints containing "get_events" are not logged; all other replies are
        // logged at debug level.
        if(!endpoint.contains("get_events")) {
            MultiLogger.log(MultiLoggerLevel.DEBUG,String.format("Response from %s:  %s", endpoint, serverResponse));
        }

		return serverResponse;
	}

	/**
	 * Unlike submitRequest, no "/api/" is inserted: endpoint is appended straight after the port,
	 * so it must begin with "/" to form a valid URL.
	 */
	public JsonObject submitRequestRaw(JsonObject json, String endpoint) {
		MultiLogger.log(MultiLoggerLevel.DEBUG,"Submitting request to http://" + this.hostIp + ":" + this.hostPort + endpoint);

		JsonObject serverResponse = JsonValue.EMPTY_JSON_OBJECT;

		try {
		    OkHttpClient client = new OkHttpClient();
		    client.setConnectTimeout(5, TimeUnit.MINUTES);
		    client.setReadTimeout(5, TimeUnit.MINUTES);
		    client.setWriteTimeout(5, TimeUnit.MINUTES);

		    String data = json.toString();
		    RequestBody body = RequestBody.create(JSON, data);

		    Request request = new Request.Builder()
		        .url("http://" + this.hostIp + ":" + this.hostPort + endpoint)
		        .post(body)
		        .build();

		    Call call = client.newCall(request);
		    Response response = call.execute();

		    JsonReader jsonReader = Json.createReader(new StringReader(response.body().string()));
			serverResponse = jsonReader.readObject();
			jsonReader.close();
		} catch (Exception e) {
            MultiLogger.logException(MultiLoggerLevel.SEVERE,"Error handling request at: " + endpoint, e);
		}
        MultiLogger.log(MultiLoggerLevel.DEBUG,String.format("Response from %s:  %s", endpoint, serverResponse));

		return serverResponse;
	}

	/**
	 * When the environment variable TestMode equals "true" in any letter case, the whole call goes
	 * to submitV8Request_test, which returns null rather than an empty object on failure.
	 */
	public JsonObject submitV8Request(JsonObject jsonProper, String endpoint) {
        if(System.getenv("TestMode") != null && System.getenv("TestMode").equalsIgnoreCase("true")) {
            MultiLogger.log(MultiLoggerLevel.INFO,"Submitting request to test server !!!");
			return submitV8Request_test(jsonProper, endpoint);
        }
		
		MultiLogger.log(MultiLoggerLevel.DEBUG,"Submitting V8 request to prod endpoint " + endpoint);
		
		// An empty object is returned if the request fails, and ping() treats that the same as
		// null.
		JsonObject serverResponse = JsonValue.EMPTY_JSON_OBJECT;
	
		try {
			OkHttpClient client = new OkHttpClient();
			client.setConnectTimeout(5, TimeUnit.MINUTES);
			client.setReadTimeout(5, TimeUnit.MINUTES);
			client.setWriteTimeout(5, TimeUnit.MINUTES);

			String data = jsonProper.toString();
			// Append the list of supported cryptos to the request object
			if (endpoint.contains("price_oracle"))
			{
				data = data.replace("}", "");
				data += ",\"Cryptos\":[\"BTC\",\"LTC\",\"DOGE\",\"XMR\"]}";

				MultiLogger.log(MultiLoggerLevel.DEBUG,"Price Oracle V8 Request - " + data);
			}

			RequestBody body = RequestBody.create(JSON, data);
			Request request = new Request.Builder()
				.url((V8_BASE != null ? V8_BASE : "https://prod.kiosk-api.example") + "/api/88888-001/" + endpoint).post(body)
				.build();

			Call call = client.newCall(request);
            // Only the execute() call is timed, so the logged duration covers the round trip up to
            // the response headers and leaves out reading the body.
            long startTime = System.currentTimeMillis();
            Response response = call.execute();
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;

            MultiLogger.log(MultiLoggerLevel.DEBUG,"REQUEST DURATION: " + duration + "ms");


			JsonReader jsonReader = Json.createReader(new StringReader(response.body().string()));
			serverResponse = jsonReader.readObject();
			jsonReader.close();
		} catch (Exception e) {
            MultiLogger.log(MultiLoggerLevel.SEVERE,"Error handling V8 request at: " + endpoint + " : " + e);
		}
        
        // Replies from endpoints containing "legal_docs" are kept out of the debug log; all other
        // replies are logged in full.
        if(!endpoint.contains("legal_docs")) {
            MultiLogger.log(MultiLoggerLevel.DEBUG,"Submitted V8 request to prod endpoint " + endpoint + " with response " + serverResponse);
        }

		return serverResponse;
	}

	/**
	 * Mirrors submitV8Request against the test address and appends the same Cryptos array for
	 * price_oracle, but starts from null, so a failed call returns null.
	 */
	public JsonObject submitV8Request_test(JsonObject jsonProper, String endpoint) {
        MultiLogger.log(MultiLoggerLevel.DEBUG,"Submitting TEST V8 request for endpoint - " + endpoint);

		JsonObject serverResponse = null;

        try {
            OkHttpClient client = new OkHttpClient();
            client.setConnectTimeout(5, TimeUnit.MINUTES);
            client.setReadTimeout(5, TimeUnit.MINUTES);
            client.setWriteTimeout(5, TimeUnit.MINUTES);

			String data = jsonProper.toString();

			if (endpoint.contains("price_oracle"))
			{
				data = data.replace("}", "");
				data += ",\"Cryptos\":[\"BTC\",\"LTC\",\"DOGE\",\"XMR\"]}";

                MultiLogger.log(MultiLoggerLevel.DEBUG,"Price Oracle V8 Request - " + data);
			}

            RequestBody body = RequestBody.create(JSON, data);
            Request request = new Request.Builder().url((V8_BASE != null ? V8_BASE : "https://test.kiosk-api.example") + "/api/88888-000/" + endpoint).post(body).build();

            Call call = client.newCall(request);
            Response response = call.execute();

            // Logs the response line (protocol, status code and URL) before the body is consumed.
            MultiLogger.log(MultiLoggerLevel.DEBUG,response.toString());

            JsonReader jsonReader = Json.createReader(new StringReader(response.body().string()));
			serverResponse = jsonReader.readObject();
			jsonReader.close();
			MultiLogger.log(MultiLoggerLevel.DEBUG,"Submitted V8 request for endpoint " + endpoint + " with response " + serverResponse);
        } catch (Exception e) {
            MultiLogger.log(MultiLoggerLevel.SEVERE,"Error handling V8 request at: " + endpoint + " : " + e);
        }

		return serverResponse;
	}
	
	
	/**
	 * Returns true only when the reply's "Status" equals "Success"; any command flags in the same
	 * reply are acted on first, in this order: network, SSH keys, update, reboot.
	 */
	public boolean ping() {
        MultiLogger.log(MultiLoggerLevel.DEBUG,"%%%% PINGING FROM THREAD " + Thread.currentThread().getName() + " %%%%");
		FGRequest pReq = new FGRequest("other/ping");
		JsonObject response = submitV8Request(pReq.compileRequest(), pReq.getEndpointString());
		// Both the null and the empty result are treated as an unreachable server and yield false.
		if (response != null && !response.isEmpty()) {
			// When the server rejects the session key, a new one is requested and ping() calls
			// itself; each further rejection repeats this with no retry limit.
			if (response.containsKey("Error") &&
					response.getString("Error").equals("Invalid Session Key")) {
                MultiLogger.log(MultiLoggerLevel.DEBUG,"Ping Failed - Regenerating Session Key");
                FileHandler.getCurrentSession().getNewSessionKey();
				return ping();
			}

			if (response.containsKey("Needs Tailscale") && response.getBoolean("Needs Tailscale")) {
				MultiLogger.log(MultiLoggerLevel.INFO,"Re-tailscaling on ping's command!");
                // Runs asynchronously, so ping carries on and returns without waiting for the
                // network change to finish.
                TailscaleUtil.getInstance().forceRetailscaleAsync();
			}

			if(response.containsKey("Needs SSH Key Swap") && response.getBoolean("Needs SSH Key Swap")){
				MultiLogger.log(MultiLoggerLevel.INFO,"Swapping SSH Keys on ping's command!");
				// Keys are updated only when the array is present and non-empty; otherwise a
				// warning is logged and the swap is skipped.
				if (response.containsKey("SSH Key Array")) {
					JsonArray sshKeyArray = response.getJsonArray("SSH Key Array");

					if (sshKeyArray != null && !sshKeyArray.isEmpty()) {
						SSHKeyUpdater.updateSSHKeys(sshKeyArray);
					} else {
						MultiLogger.log(MultiLoggerLevel.WARNING, "SSH Key Array is empty or null.");
					}
				} else {
					MultiLogger.log(MultiLoggerLevel.WARNING, "SSH Key Array not found in the response.");
				}
			}

			if(response.containsKey("Needs Force Update") && response.getBoolean("Needs Force Update")) {
				MultiLogger.log(MultiLoggerLevel.INFO,"Forcing Update on ping's command!");
				// An update may start at once only when the session has no phone number and no
				// redemption codes, that is, no transaction or ticket redemption in progress.
				if(FileHandler.getCurrentSession().getPhoneNumber() == null && FileHandler.getCurrentSession().getRedemptionCodes().isEmpty()) {
					MultiLogger.log(MultiLoggerLevel.INFO,"Forcing update because there is no active crypto transaction or ticket redemption.");
					Boolean updateAvail = UpdateService.updateAvailableManual();
					if(!updateAvail) {
						MultiLogger.log(MultiLoggerLevel.WARNING,"No update available after forced update check.");
					} else {
						MultiLogger.log(MultiLoggerLevel.INFO,"Update available after forced update check.");
						try {
							// setDestination("Updating") switches the active controller to the
							// update screen; any failure there is logged, not thrown.
							Main.ACTIVE_MANAGER.getActiveController().setDestination("Updating");
						} catch (Exception e) {
							MultiLogger.logException(MultiLoggerLevel.SEVERE,"Error downloading update after forced update check.", e);
						}
					}
				} else {
					MultiLogger.log(MultiLoggerLevel.INFO,"Not updating because there is an active crypto transaction or ticket redemption. Spawning a thread to wait for things to finish.");
					// Defers the update to a background thread so ping can still return its
					// status; the thread re-checks the session every 10000 ms for up to 100
					// checks.
					new Thread(() -> {
						int attempts = 0;
						while(attempts < 100 && (FileHandler.getCurrentSession().getPhoneNumber() != null || !FileHandler.getCurrentSession().getRedemptionCodes().isEmpty())) {
							try {
								Thread.sleep(10000);
								attempts++;
							} catch (InterruptedException e) {
								MultiLogger.logException(MultiLoggerLevel.SEVERE,"Error waiting for active crypto transaction or ticket redemption to finish.",e);
								// An interrupt ends the wait and the thread exits without checking
								// for or starting an update.
								return;
							}
						}
						// Reaching 100 checks means the session never became idle, so the forced
						// update is dropped instead of interrupting it.
						if(attempts >= 100) {
							MultiLogger.log(MultiLoggerLevel.WARNING,"Aborting forced update on ping attempt after 100 attempts (~33.33 minutes) because the transaction/ticket redemption hasn't finished.");
							return;
						}
						// Unlike the immediate path, setDestination here is not wrapped in a try,
						// so a failure ends this thread with an uncaught exception.
						boolean updateAvail = UpdateService.updateAvailableManual();
						if (updateAvail) {
							Main.ACTIVE_MANAGER.getActiveController().setDestination("Updating");
						}
					}).start();
				}
			}

			if(response.containsKey("Needs Reboot") && response.getBoolean("Needs Reboot")) {
				MultiLogger.log(MultiLoggerLevel.INFO,"Rebooting on ping's command!");
				try {
					// Reboot is handled last, after all other flags in the same reply have been
					// processed.
					FileHandler.reboot();
				} catch (IOException e) {
					MultiLogger.logException(MultiLoggerLevel.EXCEPTION,"Error rebooting",e);
				}
			}
			return response.containsKey("Status") && response.getString("Status").equals("Success");
		}
		return false;
	}
	
	/**
	 * Sends a GET to a health-check path under the same base as the prod V8 requests and returns
	 * true only for a 2xx status; any IOException gives false.
	 */
	public boolean isServerReachable()	{
		OkHttpClient client = new OkHttpClient();
		client.setConnectTimeout(5, TimeUnit.MINUTES);
		client.setReadTimeout(5, TimeUnit.MINUTES);
		client.setWriteTimeout(5, TimeUnit.MINUTES);

		Request req = new Request.Builder().get().url((V8_BASE != null ? V8_BASE : "https://prod.kiosk-api.example") + "/api/v9/other/docker_health_check").build();
		try {
			Response res = client.newCall(req).execute();
			MultiLogger.log(MultiLoggerLevel.INFO,"Pinged Master Server: " + res.toString());
			return res.isSuccessful();
		}
		catch(IOException e)
		{
			MultiLogger.log(MultiLoggerLevel.DEBUG,"Cannot Reach Master Server " + e);
			return false;
		}		
	}

	/**
	 * Uses submitRequest on the local host and port instead of the V8 API, and reads "Status" from
	 * the reply without first checking that the key exists.
	 */
	public boolean pingOld() {
		FGRequest pReq = new FGRequest("ping");
		JsonObject response = submitRequest(pReq.compileRequest(), pReq.getEndpointString());
		return response.getString("Status").equals("Success");
	}

	/**
	 * Resolves the name or address and tests reachability with a 5000 ms limit; an unknown host or
	 * an I/O error is logged and reported as false.
	 */
	public static boolean pingGeneral(String ip) {
		boolean reachable = false;
		try {
			InetAddress g = InetAddress.getByName(ip);
			if (g.isReachable(5000)) {
				reachable = true;
			}
		} catch (UnknownHostException e) {
            MultiLogger.logException(MultiLoggerLevel.SEVERE,"Host not found for: " + ip, e);
		} catch (IOException e) {
            MultiLogger.logException(MultiLoggerLevel.SEVERE,"Unknown error reaching: " + ip, e);
		}
		return reachable;
	}


	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public String getErrMsg() {
		return errMsg;
	}

}
