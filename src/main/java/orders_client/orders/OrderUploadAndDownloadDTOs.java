package orders_client.orders;

import akka.stream.javadsl.Source;
import akka.util.ByteString;

import java.io.File;

import lombok.AllArgsConstructor;
import lombok.Data;

public interface OrderUploadAndDownloadDTOs {

  @Data
  @AllArgsConstructor
  final class OrderUploadRequestDTO {
    private String byUser;
    private File orderUploadFile;
  }

  /**
   * A downloaded file: its body both as bytes and as a stream source, and its name.
   */
  @Data
  @AllArgsConstructor
  final class FileDownloadResponse {
    private ByteString bytes;
    private Source<ByteString, ?> source;
    private String fileName;
  }
}
