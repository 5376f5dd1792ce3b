/*
 * Groups countries by currency code so that getForCurrency can return every country using a
 * currency. The map is built in one of two ways: Jackson runs ListToMap on the "countries" array
 * of a response, or buildFromResources reads the bundled raw resource and runs the same converter
 * by hand. Either way, the same grouping rules apply.
 */
package com.dalmelio.api.model;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.fasterxml.jackson.databind.util.Converter;
import com.dalmelio.App;
import com.dalmelio.nativeapp.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class CountryCurrencyMap
{
	@JsonProperty("success")
	public Integer success;

	@JsonProperty("error")
	public String error;

	@JsonProperty("countries")
	@JsonDeserialize(converter = ListToMap.class)
	private Map<String, List<Country>> countries;

	/**
	 * Expects countries to have been filled by deserialization or by buildFromResources. A
	 * currency with no entry gives a new empty list. Otherwise the map's own list is returned, so
	 * changing it changes the map.
	 */
	public List<Country> getForCurrency(String currency)
	{
		List<Country> countries = this.countries.get(currency);
		if (countries == null || countries.isEmpty())
		{
			return new ArrayList<>();
		}
		return countries;
	}

	public static CountryCurrencyMap buildFromResources(Context context)
	{
		InputStream stream = context.getResources().openRawResource(R.raw.countries_map);
		ObjectMapper mapper = App.OBJECT_MAPPER;
		try
		{
			CountryCurrencyMap map = new CountryCurrencyMap();
			// The raw resource is a bare JSON array of country objects, not the
			// success/error/countries wrapper that Jackson maps onto this class.
			List<Country> list = mapper.<List<Country>>readValue(stream,
					mapper.getTypeFactory().constructCollectionType(List.class, Country.class));
			Converter<List<Country>, Map<String, List<Country>>> converter = new ListToMap();
			map.countries = converter.convert(list);
			return map;
		}
		catch (IOException e)
		{
			Timber.e(e);
			// Wraps the read failure as an unchecked exception, so callers get
			// IllegalStateException and not IOException.
			throw new IllegalStateException("Couldn't read bundled currency-country map");
		}
	}

	/**
	 * Used both as Jackson's converter for "countries" and directly by buildFromResources.
	 */
	private static class ListToMap implements Converter<List<Country>, Map<String, List<Country>>>
	{
		/**
		 * Build into a map of values for each currency.
		 * 
		 * @param countries Value as converted by standard deserializer
		 * @return Converted value
		 */
		@Override
		public Map<String, List<Country>> convert(List<Country> countries)
		{
			Map<String, List<Country>> map = new HashMap<>();

			// Keeps input order within each currency. For example, [US/USD, EC/USD, FR/EUR] gives
			// USD to [US, EC] and EUR to [FR]. A country with a null currency is grouped under the
			// null key, which HashMap allows.
			for (Country c : countries)
			{
				List<Country> countryList = map.get(c.currency);
				if (countryList == null)
				{
					countryList = new ArrayList<Country>();
					map.put(c.currency, countryList);
				}
				countryList.add(c);
			}
			
			return map;
		}

		/**
		 * Jackson cannot recover the generic element type from the class alone, so these two
		 * methods spell out List<Country> in and Map<String, List<Country>> out. They use
		 * App.OBJECT_MAPPER's type factory and ignore the one passed in.
		 */
		@Override
		public JavaType getInputType(TypeFactory typeFactory)
		{
			return App.OBJECT_MAPPER.getTypeFactory().constructCollectionType(List.class, Country.class);
		}

		@Override
		public JavaType getOutputType(TypeFactory typeFactory)
		{
			return App.OBJECT_MAPPER.getTypeFactory().constructMapType(Map.class,
				App.OBJECT_MAPPER.getTypeFactory().constructType(String.class),
				App.OBJECT_MAPPER.getTypeFactory().constructCollectionType(List.class, Country.class));
		}
	}

	/**
	 * Jackson fills the package-private fields through their annotations. toString returns only
	 * the name, and only the code has a getter.
	 */
	public static class Country
	{
		@JsonProperty("code")
		String code;

		@JsonProperty("name")
		String name;

		@JsonProperty("currency")
		String currency;

		@Override
		public String toString()
		{
			return name;
		}

		public String getCode()
		{
			return code;
		}
	}
}
