/*
 * Gives static access to one Otto Bus, fetched once from BusHelper when the class loads, and wraps
 * register and unregister so that any exception they throw is silently swallowed.
 */
package com.drarivo.share.bus;

import com.squareup.otto.Bus;

/**
 * @ClassName: BusProvider
 * @Description: EventBus的提供者类
 */
public final class BusProvider
{
	private static final Bus bus = com.renvito.design.common.bus.BusHelper.getBus();

	public static Bus getBus()
	{
		return bus;
	}

	// 注册到EventBus,用于接收事件
	public static void register(final Object object)
	{
		try
		{
			bus.register(object);
		} catch (Exception e)
		{
		}
	}

	// 取消注册到EventBus
	public static void unregister(final Object object)
	{
		try
		{
			bus.unregister(object);
		} catch (Exception e)
		{

		}
	}
}
