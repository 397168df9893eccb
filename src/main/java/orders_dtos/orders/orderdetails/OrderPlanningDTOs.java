/*
 * Bodies for planning and OPL listing views and for OPL filter values. Each class has Lombok
 * accessors and no-args and all-args constructors, and uses snake_case JSON that ignores unknown
 * keys. Listing views return rows as string-to-string maps.
 */
package orders_dtos.orders.orderdetails;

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

public interface OrderPlanningDTOs {

  /**
   * OPLAllocationViewDTO and OPLListingViewDTO have the same fields and JSON shape: rows plus
   * total_count.
   */
  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OPLAllocationViewDTO {
    private List<Map<String, String>> rows;
    /**
     * Held apart from rows, so it need not equal rows.size(). It stays 0 when total_count is
     * missing from the JSON, because the no-args constructor leaves the long at its default.
     */
    private long totalCount;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OPLListingViewDTO {
    private List<Map<String, String>> rows;
    private long totalCount;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class PlanningListingViewRequestDTO {
    private AccountDTOs.AccountId accountId;
    private OTLIdDefinitions.OTLId otlId;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class PlanningListingViewDTO {
    private OTLIdDefinitions.OTLId otlId;
    private List<Map<String, String>> rows;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OPLFiltersRequestDTO {
    /**
     * The account id is the only input; no OTL or OPL narrows this request.
     */
    private AccountDTOs.AccountId accountId;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OPLFiltersResponseDTO {
    private Map<String, List<String>> valuesByFilter;
  }
}
