/*
 * Singleton factory for QZoneWriteOperationService: create casts its argument to Void, and
 * createInstance builds a new service.
 */
package com.syteria.common.business.service;

import com.syteria.util.Singleton;

final class QZoneWriteOperationService$InstanceFactory extends Singleton
{
  @Override
  protected Object create(Object object)
  {
    return createInstance((Void)object);
  }

  protected QZoneWriteOperationService createInstance(Void unused)
  {
    return new QZoneWriteOperationService();
  }
}
