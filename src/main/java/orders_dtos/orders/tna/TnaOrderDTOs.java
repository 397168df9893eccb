/*
 * A request listing an account's OTL ids, and the answer of detail rows, where each row maps a
 * column name to a string value; both are snake_case JSON.
 */
package orders_dtos.orders.tna;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import n_planning_tool_dtos.AccountDTOs;

import orders_dtos.orders.iddefinitions.OTLIdDefinitions;

public interface TnaOrderDTOs {

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class TnaOrderInfoByOTLIdRequestDTO {
    private AccountDTOs.AccountId accountId;
    private List<OTLIdDefinitions.OTLId> otlIds;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class TnaOrderInfoByOTLIdResponseDTO {
    /**
     * Holds only rows, with no total count, unlike the paged listing answer.
     */
    private List<Map<String, String>> rows;
  }
}
