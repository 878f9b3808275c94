/*
 * Carries the parsed server error from ServerResponseConverter, returned by getServerErrorModel.
 * As an IOException it reaches Retrofit callers through the same failure path as network errors.
 */
package com.renvito.design.http.excption;

import com.renvito.design.common.model.ServerErrorModel;

import java.io.IOException;

/**
 * @desc 只包含异常信息, 无 cause
 */
public class ServerException extends IOException {

  private ServerErrorModel mServerErrorModel;

  public ServerException(ServerErrorModel serverErrorModel) {
    super("result is not true.");
    mServerErrorModel = serverErrorModel;
  }

  public ServerErrorModel getServerErrorModel() {
    return mServerErrorModel;
  }

}
