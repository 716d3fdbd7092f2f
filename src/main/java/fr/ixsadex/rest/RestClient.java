/*
 * Holds one lazily created instance that builds two REST service proxies over a shared OkHttp
 * client carrying a Stetho network interceptor. init must run before getMeteoFranceService or
 * getMeteoFranceMedPfService, which return null until then. The first adapter uses a custom
 * converter that reads each response body into a UTF-8 String, whatever return type is declared.
 * The second adapter keeps its default converter. getAppInfo does not depend on init and fetches a
 * static JSON file asynchronously through its own client.
 */
package fr.ixsadex.rest;

import com.facebook.stetho.okhttp.StethoInterceptor;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import fr.ixsadex.StageConfig;
import fr.ixsadex.WSFTTokenGenerator;
import fr.ixsadex.rest.service.IMeteoFrance;
import fr.ixsadex.rest.service.IMeteoFranceMedPf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

import timber.log.Timber;

/**
 * Point d'entree unique des appeles effectue vers les WS Meteo.fr de type REST
 */
public final class RestClient
{
	/**
	 * Taille du buffer utilise lors de la lecture d'un {@link java.io.InputStream}
	 */
	public static final int BUFFER_SIZE = 1024;
	
	/**
	 * Singleton
	 */
	private static RestClient me;
	
	/**
	 * Service REST utilise pour communiquer avec Meteo.fr
	 */
	private IMeteoFrance mFService;

	/**
	 * Service REST des donnees JSON, lues en objets par Gson
	 */
	private IMeteoFranceMedPf mFMedPfService;

	/**
	 * Constructeur prive
	 */
	private RestClient()
	{
		super();
	}
	
	/**
	 * Methode permettant de recuperer l'instance du client Rest
	 */
	public static RestClient get()
	{
		// Locking on the class object means only one instance is created, even when several
		// threads call get at once.
		synchronized (RestClient.class)
		{
			if (me == null)
			{
				me = new RestClient();
			}
		}
		
		return me;
	}

	/**
	 * Initialise le WS
	 */
	public void init()
	{
		final OkHttpClient client = new OkHttpClient();
		client.networkInterceptors().add(new StethoInterceptor());
		// This one OkClient wrapper backs both adapters, so both carry the Stetho interceptor.
		final OkClient okclient = new OkClient(client);

		// fromBody below returns the raw body text whatever Type is requested, so callers of this
		// service receive Strings.
		this.mFService = new RestAdapter.Builder()
			.setClient(okclient)
			.setLogLevel(RestAdapter.LogLevel.NONE)
			.setEndpoint(
				StageConfig.INSTANCE.getLEGACY_BASE_URL()
			)
			.setConverter(new Converter()
			{
				@Override
				public Object fromBody(TypedInput typedInput, Type type) throws ConversionException
				{
					Timber.tag("CONVERTER 2");
					Timber.d("fromBody");
					try
					{
						// The whole stream is read before decoding, so a multi-byte UTF-8
						// character split across two buffer reads is not broken.
						String bodyStr = readFully(typedInput.in(), "UTF-8");
						Timber.d("fromBody body Str" + bodyStr);
						return bodyStr;
						} catch (IOException e)
						{
						Timber.e(" error " + e);
							// The IOException is rewrapped because fromBody may only declare
							// ConversionException.
							throw new ConversionException("IOException :" + e.getMessage());
						}
				}
				public String readFully(InputStream inputStream, String encoding) throws IOException {
					return new String(readFully(inputStream), encoding);
				}

				// Copies the stream in chunks of up to BUFFER_SIZE bytes until read returns -1.
				// For example, a 2500-byte body needs at least three reads, such as 1024, 1024 and
				// 452 bytes.
				private byte[] readFully(InputStream inputStream) throws IOException {
					ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
					byte[] buffer = new byte[BUFFER_SIZE];
					while (true) {
						int byteRead = inputStream.read(buffer);

						if (byteRead == -1) {
							break;
						}

						// Only byteRead bytes are copied, because the last read usually fills the
						// buffer only partly.
						byteOutputStream.write(buffer, 0, byteRead);
					}

					return byteOutputStream.toByteArray();
				}
				@Override
				public TypedOutput toBody(Object o)
				{
					Timber.tag("CONVERTER");
					Timber.d("toBody");
					return null;
				}
			})
			.build()
			.create(IMeteoFrance.class);

		// No converter is set here, so responses go through the adapter's default deserialisation
		// instead of the String converter above.
		this.mFMedPfService = new RestAdapter.Builder()
			.setClient(okclient)
			.setLogLevel(RestAdapter.LogLevel.NONE)
			.setEndpoint(StageConfig.INSTANCE.getMEDPF_BASE_URL())
			.build()
			.create(IMeteoFranceMedPf.class);
	}


	public void getAppInfo(Callback callback) {

		// This fresh client has no Stetho interceptor, and the callback runs on OkHttp's
		// dispatcher thread, not the caller's thread.
		OkHttpClient client = new OkHttpClient();
		WSFTTokenGenerator.INSTANCE.getToken();
		// The path is appended to the configured base URL as it is, so that URL must end with a
		// slash.
		Request request = new Request.Builder().url(StageConfig.INSTANCE.getWSFT_BASE_URL() + "files/mobile_apps/GrandPublic/GrandPublic_static_data.json").build();
		client.newCall(request).enqueue(callback);
	}
	/**
	 * Methode permettant de recuperer le service REST Meteo.fr
	 */
	public IMeteoFrance getMeteoFranceService()
	{
		// Null until init has run.
		return this.mFService;
	}

	public IMeteoFranceMedPf getMeteoFranceMedPfService()
	{
		// Null until init has run.
		return this.mFMedPfService;
	}

	public String getFBaseurl() {
		return "";
	}
}
